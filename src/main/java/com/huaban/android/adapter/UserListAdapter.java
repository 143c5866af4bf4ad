/*
 * Lists users as rows with an avatar, name, location and follow control, taken from the public
 * mUsers list. The constructor's theme picks a black or white row layout. Tapping an avatar opens
 * that user's detail view and toggles the sliding menu.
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
import com.huaban.android.widget.FollowUserCb;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

	public static enum UserListViewTheme {
		White, Black
	};

	/**
	 * Set directly by callers; getView assumes it is non-null whenever getCount is above zero.
	 */
	public ArrayList<User> mUsers;
	Context mContext;
	UserListViewTheme mTheme;

	static class Holder {
		HBIBtn mIBtnHead;
		TextView mTvName;
		TextView mTvLocation;
		FollowUserCb mBtnFollow;
	}

	public UserListAdapter(Context context, UserListViewTheme theme) {
		mContext = context;
		mTheme = theme;
	}

	@Override
	public int getCount() {
		return null == mUsers ? 0 : mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	View.OnClickListener mHeadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String userid = (String) v.getTag();
			AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.UserDetail, ActionOfReplace.FromSlidingMenu, userid);
			MainActivity.add(mContext, args);
			MainActivity.controlSlidingMenu(mContext, MainActivity.SMAction.Toggle);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// The theme is fixed for the adapter's life, so reused rows always come from the
			// matching layout.
			if (mTheme == UserListViewTheme.Black)
				view = View.inflate(mContext, R.layout.cell_fans_follows_black, null);
			else
				view = View.inflate(mContext, R.layout.cell_fans_follows_white, null);

			Holder holder = new Holder();
			holder.mIBtnHead = (HBIBtn) view.findViewById(R.id.ibtn_head);
			holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
			holder.mTvLocation = (TextView) view.findViewById(R.id.tv_des);
			holder.mBtnFollow = (FollowUserCb) view.findViewById(R.id.btn_follow);
			view.setTag(holder);
		} else
			view = convertView;

		Holder holder = (Holder) view.getTag();

		User user = mUsers.get(position);

		// The placeholder goes in first so a reused row never shows the previous user's avatar. It
		// stays when the user has no avatar.
		holder.mIBtnHead.setImageResource(R.drawable.verylightgray);
		// The head click listener reads the user id back from this tag.
		holder.mIBtnHead.setTag(user.userid);
		holder.mIBtnHead.setOnClickListener(mHeadClickListener);
		if (user.avatar != null) {
			holder.mIBtnHead.setUrl(user.avatar.getSquare());
			holder.mIBtnHead.displayWithMemory();
		}

		holder.mTvName.setText(user.username);
		// Cleared when there is no profile; otherwise a reused row would keep the last user's
		// location.
		if (user.profile != null)
			holder.mTvLocation.setText(user.profile.location);
		else
			holder.mTvLocation.setText("");
		// Binds the follow control to this user's id and follow state.
		holder.mBtnFollow.init(user.userid, user.following);
		return view;
	}
}
