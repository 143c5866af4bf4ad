/*
 * Shows the users in mLikedUsers as square avatar buttons in a grid. getView builds or reuses a
 * button, tags it with the user's id and loads the avatar, and one shared click listener reads
 * that tag to open the user's detail screen.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.User;

import java.util.ArrayList;

/**
 * The avatars of the users who like a pin, in the pin detail's grid; a tap opens the user.
 */
public class LikesAdapter extends HBBaseAdapter {
	public ArrayList<User> mLikedUsers;

	public LikesAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing until the users are set.
		return mLikedUsers == null ? 0 : mLikedUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mLikedUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One listener serves every button: it opens whatever id getView last put in the tag, so a
	 * recycled button opens its current user.
	 */
	private final View.OnClickListener mHeadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.UserDetail,
					ActionOfReplace.Itself, (String) v.getTag());
			MainActivity.add(mContext, args);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HBIBtn head = (HBIBtn) convertView;
		if (head == null) {
			head = new HBIBtn(mContext, null);
			// Eight avatars fit across the screen; a 1080 px wide screen gives 135 px squares.
			int size = getScreenWidth() / 8;
			head.setLayoutParams(new AbsListView.LayoutParams(size, size));
			head.setOnClickListener(mHeadClickListener);
		}
		User user = mLikedUsers.get(position);
		head.setTag(user.userid);
		if (user.avatar != null) {
			head.setUrl(user.avatar.getSquare());
			head.displayWithMemory();
		} else {
			// Clearing the image keeps a recycled button from still showing the previous user's
			// avatar.
			head.setImageDrawable(null);
		}
		return head;
	}
}
