/*
 * Fills a multi-column waterfall of pin cards, each sized to one column's width. A card shows the
 * pin image, description and like, repin and comment counts. Depending on the adapter type it also
 * shows either the owner-and-board line or the pin's source link. Main images load at once on
 * first load and during touch scrolling; otherwise they are queued by position until onLazyLoad
 * receives the visible range. Taps open the pin detail with the whole list and position, the
 * owner's detail, or the source link through PinFromWebActivity.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LazyBaseAdapter;
import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.PinFromWebActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.TimeHelper;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.Pin;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;

public class WaterfallAdapter extends LazyBaseAdapter {

    /**
     * Full hides the source link; Board hides the owner-and-board layout and shows the source link
     * when there is one.
     */
    public static enum WaterfallAdapterType {
        Full, Board
    };

    static class Holder {
        HBIBtn mIBtnMain;
        HBIBtn mImgHead;

        TextView mTvAction;
        TextView mTvDes;
        TextView mTvLikeCount;
        TextView mTvRepinCount;
        TextView mTvCommentCount;
        TextView mTvUrl;

        ImageView mImgLike;
        ImageView mImgRepin;
        ImageView mImgComment;

        View mViewCutoff;
        View mLayoutAction;

        Button mBtnConver;
    }

    public ArrayList<Pin> mPins;

    /**
     * Images waiting for onLazyLoad, keyed by list position. Both maps are emptied after every
     * onLazyLoad pass.
     */
    public SparseArray<HBIBtn> mLazyIBtns = new SparseArray<HBIBtn>();
    public SparseArray<HBIBtn> mLazyIBtnsBoard = new SparseArray<HBIBtn>();
    /**
     * Pixel width of one column, computed once in the constructor and passed to every main image
     * to size it.
     */
    private int mItemWidth;
    private IUILoader mMoreLoader;
    private WaterfallAdapterType mType;

    public void setMoreLoader(IUILoader moreLoader) {
        mMoreLoader = moreLoader;
    }

    public void setMCAdapterType(WaterfallAdapterType type) {
        mType = type;
    }

    public WaterfallAdapter(Context context) {
        super(context);
        // Column width = (screen width − 6 × the "four" spacing) / columns: a 720 px screen, 8 px
        // spacing and 2 columns give (720 − 48) / 2 = 336.
        int columnNumber = MultiColumnListView.getSettingNumberColumn(context);

        int width = AppContext.getInstance(context).getScreenWidth(context);
        width = width - context.getResources().getDimensionPixelSize(R.dimen.four) * 6;
        width = width / columnNumber;
        // Multiplying by 1.0f and casting back leaves the integer width unchanged.
        mItemWidth = (int) (width * 1.0f);
        // Full is the default until setMCAdapterType is called.
        mType = WaterfallAdapterType.Full;
    }

    @Override
    public int getCount() {
        return null == mPins ? 0 : mPins.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    View.OnClickListener mBtnBoardListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads a board id from the clicked view's tag and opens that board's detail view.
            String boardid = (String) v.getTag();
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.BoardDetail, ActionOfReplace.Itself, boardid);
            MainActivity.add(mContext, args);
        }
    };

    View.OnClickListener mIBtnUserHeadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String userid = (String) v.getTag();
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.UserDetail, ActionOfReplace.Itself, userid);
            MainActivity.add(mContext, args);
        }
    };

    View.OnClickListener mIBtnMainListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TimeHelper.start();
            int position = (Integer) v.getTag();
            AragsOfReplace args;
            // Without a more-loader the detail view gets only the current list and position; with
            // one it also receives the loader.
            if (mMoreLoader == null)
                args = new AragsOfReplace(true, FragmentFactory.FragmentType.DetailPin, ActionOfReplace.Nil, mPins, position);
            else
                args = new AragsOfReplace(true, FragmentFactory.FragmentType.DetailPin, ActionOfReplace.Nil, mPins, position, mMoreLoader);
            MainActivity.add(mContext, args);
        }
    };

    View.OnClickListener mTvSourceListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The visible text itself is used as the address, as set from pin.source in getView.
            TextView tvSource = (TextView) v;
            String url = tvSource.getText().toString();
            PinFromWebActivity.show(mContext, url);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.cell_pin, null);
            Holder holder = new Holder();
            holder.mIBtnMain = (HBIBtn) view.findViewById(R.id.ibtn_main);
            holder.mViewCutoff = view.findViewById(R.id.img_cut_off);
            holder.mTvDes = (TextView) view.findViewById(R.id.tv_des);
            holder.mTvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
            holder.mTvRepinCount = (TextView) view.findViewById(R.id.tv_repin_count);
            holder.mTvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            holder.mImgLike = (ImageView) view.findViewById(R.id.img_pin_like);
            holder.mImgRepin = (ImageView) view.findViewById(R.id.img_pin_repin);
            holder.mImgComment = (ImageView) view.findViewById(R.id.img_pin_comment);
            holder.mLayoutAction = view.findViewById(R.id.layout_action);
            holder.mImgHead = (HBIBtn) view.findViewById(R.id.ibtn_head);
            holder.mTvAction = (TextView) view.findViewById(R.id.tv_action);
            holder.mBtnConver = (Button) view.findViewById(R.id.btn_conver);
            holder.mTvUrl = (TextView) view.findViewById(R.id.tv_url);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        Holder holder = (Holder) view.getTag();
        // Views may come from a reused cell, so each branch below sets visibility, text, tag or
        // listener for both of its cases.
        Pin pin = mPins.get(position);
        // Sizes the image view from the pin's image dimensions and the column width. The cut-off
        // marker then follows whatever isCutoffed reports.
        holder.mIBtnMain.setLayoutParamsWidthAndHeight(pin.imageFile.width, pin.imageFile.height, mItemWidth);
        if (holder.mIBtnMain.isCutoffed())
            holder.mViewCutoff.setVisibility(View.VISIBLE);
        else
            holder.mViewCutoff.setVisibility(View.GONE);

        holder.mIBtnMain.setUrl(pin.imageFile.getFW192());
        if (isFirstLoad()) {
            // On first load the image is drawn right away at the width the layout params were just
            // given.
            holder.mIBtnMain.setImageResource(R.drawable.cell_pin_gray);
            holder.mIBtnMain.displayWithMemory(holder.mIBtnMain.getLayoutParams().width);
        } else {
            holder.mIBtnMain.setImageResource(R.drawable.cell_pin_gray);
            // 如果touchScroll时，立即加载图片
            if (isTouchScrolling()) {
                // During touch scrolling the image loads at once. Otherwise it waits in
                // mLazyIBtns, replacing any earlier entry for this position.
                holder.mIBtnMain.displayWithMemory();
            } else
                mLazyIBtns.append(position, holder.mIBtnMain);
        }
        // The main-image listener reads this position back to pick the pin within mPins.
        holder.mIBtnMain.setTag(position);
        holder.mIBtnMain.setOnClickListener(mIBtnMainListener);
        holder.mTvDes.setText(pin.rawText);

        // A zero count hides both number and icon; a nonzero count makes both visible again, since
        // a reused cell may have hidden them.
        if (pin.likeCount == 0) {
            holder.mTvLikeCount.setVisibility(View.GONE);
            holder.mImgLike.setVisibility(View.GONE);
        } else {
            holder.mTvLikeCount.setText(String.valueOf(pin.likeCount));
            holder.mTvLikeCount.setVisibility(View.VISIBLE);
            holder.mImgLike.setVisibility(View.VISIBLE);
        }

        if (pin.repinCount == 0) {
            holder.mTvRepinCount.setVisibility(View.GONE);
            holder.mImgRepin.setVisibility(View.GONE);
        } else {
            holder.mTvRepinCount.setText(String.valueOf(pin.repinCount));
            holder.mTvRepinCount.setVisibility(View.VISIBLE);
            holder.mImgRepin.setVisibility(View.VISIBLE);
        }

        if (pin.commentCount == 0) {
            holder.mTvCommentCount.setVisibility(View.GONE);
            holder.mImgComment.setVisibility(View.GONE);
        } else {
            holder.mTvCommentCount.setText(String.valueOf(pin.commentCount));
            holder.mTvCommentCount.setVisibility(View.VISIBLE);
            holder.mImgComment.setVisibility(View.VISIBLE);
        }

        // The owner's user id goes on mBtnConver, which opens the user detail. With no owner or
        // avatar, the tag and listener are cleared so the cell can't open the previous pin's
        // owner.
        if (pin.owner != null && pin.owner.avatar != null) {
            holder.mImgHead.setUrl(pin.owner.avatar.getSquare());
            holder.mImgHead.displayWithMemory();
            holder.mBtnConver.setTag(pin.owner.userid);
            holder.mBtnConver.setOnClickListener(mIBtnUserHeadListener);
        } else {
            holder.mImgHead.setImageResource(R.drawable.cell_pin_gray);
            holder.mBtnConver.setTag(null);
            holder.mBtnConver.setOnClickListener(null);
        }

        // A fixed placeholder stands in when the pin has no owner or no board.
        String ownerName = pin.owner == null ? "未知" : pin.owner.username;
        String boardName = pin.board == null ? "未知" : pin.board.boardName;

        // Builds one line of four spans: gray connecting words around the owner name and the board
        // name, both names in black.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        Spannable span1 = new SpannableString("由 ");
        span1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Spannable span2 = new SpannableString(ownerName);
        span2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ownerName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Spannable span3 = new SpannableString(" 采集到 ");
        span3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Spannable span4 = new SpannableString(boardName);
        span4.setSpan(new ForegroundColorSpan(Color.BLACK), 0, boardName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.append(span1).append(span2).append(span3).append(span4);
        holder.mTvAction.setText(builder);

        switch (mType) {
        case Full:
            holder.mTvUrl.setVisibility(View.GONE);
            break;
        // The source is shown only when it is non-null and non-empty; otherwise the link view is
        // hidden.
        case Board:
            holder.mLayoutAction.setVisibility(View.GONE);
            // 如果有来源
            if (pin.source != null && pin.source.equals("") == false) {
                holder.mTvUrl.setText(pin.source);
                holder.mTvUrl.setVisibility(View.VISIBLE);
                holder.mTvUrl.setOnClickListener(mTvSourceListener);
            } else {
                holder.mTvUrl.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
        return view;
    }

    @Override
    public void onLazyLoad(int firstVisiblePosition, int visibleCount) {
        // The window runs from one position above the first visible to two past the last: first=10
        // and visible=4 give positions 9 through 15.
        for (int i = firstVisiblePosition - 1; i < firstVisiblePosition + visibleCount + 2; i++) {
            HBIBtn ibtn = mLazyIBtns.get(i);
            if (ibtn != null) {
                // Queued main images load at their layout-param width; entries in mLazyIBtnsBoard
                // load without a width argument.
                ibtn.displayWithMemory(ibtn.getLayoutParams().width);
            }
            HBIBtn ibtnBoard = mLazyIBtnsBoard.get(i);
            if (ibtnBoard != null) {
                ibtnBoard.displayWithMemory();
            }
        }
        // Clearing drops queued views outside the window until getView binds them again.
        mLazyIBtns.clear();
        mLazyIBtnsBoard.clear();
    }
}
