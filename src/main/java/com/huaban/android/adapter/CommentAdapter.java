/*
 * List adapter that shows the comments in the public mComments list, which the caller sets
 * directly. Each row shows an avatar, a name, a relative post time and the comment text. Rows are
 * recycled through a Holder kept in the view tag. Tapping an avatar opens that poster's user page
 * through MainActivity.add.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.TimeHelper;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.Comment;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    /**
     * Cleared by destroy; after that, getView and the avatar listener would pass a null context.
     */
    Context mContext;
    public ArrayList<Comment> mComments;

    public CommentAdapter(Context ctx) {
        mContext = ctx;
    }

    public void destroy() {
        mContext = null;
    }

    @Override
    public int getCount() {
        // Zero rows until mComments is assigned.
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null here and ID 0 below for every row; the row data is reachable only through
        // mComments.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    View.OnClickListener mHeadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The poster's userid, stored on the avatar tag during binding.
            String userid = (String) arg0.getTag();
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.UserDetail,
                    ActionOfReplace.Itself, userid);
            MainActivity.add(mContext, args);
        }
    };

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // Views are inflated only when the list has none to recycle; all child lookups are done
        // once and kept in the Holder.
        if (v == null) {
            v = View.inflate(mContext, R.layout.cell_comment, null);
            Holder h = new Holder();
            h.mIBtnHead = (HBIBtn) v.findViewById(R.id.ibtn_head);
            h.mTvName = (TextView) v.findViewById(R.id.tv_name);
            h.mTvTime = (TextView) v.findViewById(R.id.tv_time);
            h.mTvComment = (TextView) v.findViewById(R.id.tv_comment);
            h.mIBtnHeadRight = (HBIBtn) v.findViewById(R.id.ibtn_head_right);
            h.mViewMaskRight = v.findViewById(R.id.mask_ibtn_head_right);
            v.setTag(h);
        }

        Holder h = (Holder) v.getTag();
        Comment comment = mComments.get(pos);
        // Rows whose poster or avatar is null are shown empty. Otherwise the avatar, name,
        // relative time and comment text are filled, and tapping the avatar opens that user's
        // page.
        if (comment.poster != null && comment.poster.avatar != null) {
            h.mIBtnHead.setVisibility(View.VISIBLE);
            h.mIBtnHead.setUrl(comment.poster.avatar.getSquare());
            h.mIBtnHead.displayWithMemory();
            h.mIBtnHead.setTag(comment.poster.userid);
            h.mIBtnHead.setOnClickListener(mHeadClickListener);
            h.mTvName.setText(comment.poster.username);
            String time = TimeHelper.getTimeDes(comment.postDateTime);
            h.mTvTime.setText(time);
            h.mTvComment.setText(comment.rowText);
        } else {
            h.mIBtnHead.setVisibility(View.INVISIBLE);
            // Clearing the tag and listener keeps a recycled row from opening the user of the
            // comment it showed before.
            h.mIBtnHead.setTag(null);
            h.mIBtnHead.setOnClickListener(null);
            h.mTvName.setText("");
            h.mTvTime.setText("");
            h.mTvComment.setText("");
        }
        return v;
    }

    /**
     * The looked-up child views of one comment cell, kept as the row's tag.
     */
    public class Holder {
        public HBIBtn mIBtnHead;
        public HBIBtn mIBtnHeadRight;
        public TextView mTvName;
        public TextView mTvTime;
        public TextView mTvComment;
        public View mViewMaskRight;
    }
}
