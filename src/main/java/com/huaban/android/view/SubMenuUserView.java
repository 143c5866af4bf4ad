/*
 * Shows the follows or fans list of one user in a side-menu panel, chosen by two radio buttons,
 * with a pull-from-end refresh that loads older entries. update stores the user, relabels the
 * buttons with counts and clicks the follows button in code; tab clicks do nothing until a user
 * has been stored. The click listener builds a loader for the chosen list, runs it through the
 * app's UI loader and puts the reply into the shared adapter. mCurrentLoaderIndex records the tab
 * last clicked: callbacks check it to drop replies for the other tab, and refresh uses it to pick
 * a loader.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.UserListAdapter;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class SubMenuUserView extends BaseView {

	RadioGroup mRg;
	RadioButton mBtnFans, mBtnFollows;
	ImageView mImgPb, mImgNoResult;
	TextView mTvNoResult;
	RelativeLayout mLayoutTips;
	PullToRefreshListView mPtrListView;
	UserListAdapter mAdapter;
	IUILoader mFansLoader,mFollowsLoader;
	User mUser;
	/**
	 * Tab last clicked: 0 for follows, 1 for fans; an int field starts at 0.
	 */
	int mCurrentLoaderIndex;
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_submenu_user_follows:

				if (mUser != null) {
					// Set before the request goes out so onPost can compare it; if fans is clicked
					// before this reply arrives, the index becomes 1 and this reply is ignored.
					mCurrentLoaderIndex = 0;
					// A fresh loader replaces the old one on every click, so a later refresh
					// continues from the list loaded most recently.
					mFollowsLoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.UserFollows,
							mUser.userid);

					getAppContext().getUILoader().executeTwice(
							mFollowsLoader,
							new UICallback<ArrayList<User>>() {

								@Override
								public void onPre(UIResult<ArrayList<User>> result) {
									// Shows the loading text and spinner before any result
									// arrives.
									showTips();
								}

								@Override
								public void onPost(
										UIResult<ArrayList<User>> result, ArrayList<User> object) {
									// Drops a reply for a tab that is no longer selected, so a
									// slow follows reply cannot overwrite the fans list.
									if (mCurrentLoaderIndex != 0) {
										return;
									}
									if (result.hasEx()) {
										result.getEx().printStackTrace();
										dismissTips();
									} else {
										// The adapter's list is replaced, not appended to; a null
										// reply is treated as empty by the check below.
										mAdapter.mUsers = object;
										mAdapter.notifyDataSetChanged();
										if (object == null || object.size() == 0) {
											// Type 1 picks the no-follows text and icon in
											// noResult; the fans branch passes 0.
											noResult(1);
										} else {
											dismissTips();
										}
									}

								}
							});
				}
				break;
			case R.id.btn_submenu_user_fans:

				if (mUser != null) {
					mCurrentLoaderIndex = 1;
					mFansLoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.UserFans,
							mUser.userid);
					getAppContext().getUILoader().executeTwice(
							mFansLoader,
							new UICallback<ArrayList<User>>() {

								@Override
								public void onPre(UIResult<ArrayList<User>> result) {
									showTips();
								}

								@Override
								public void onPost(
										UIResult<ArrayList<User>> result, ArrayList<User> object) {
									if (mCurrentLoaderIndex != 1) {
										return;
									}
									if (result.hasEx()) {
										result.getEx().printStackTrace();
										dismissTips();
									} else {
										mAdapter.mUsers = object;
										mAdapter.notifyDataSetChanged();
										if (object == null || object.size() == 0) {
											noResult(0);
										} else {
											dismissTips();
										}
									}

								}
							});
				}
				break;
			case R.id.btn_find_friends:
				AragsOfReplace args = new AragsOfReplace(true,
						FragmentFactory.FragmentType.FindFriends, ActionOfReplace.FromSlidingMenu);
				// Opens the find-friends screen and then toggles the sliding menu.
				MainActivity.replace(mContext, args);
				MainActivity.toggleSlidingMenu(mContext);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Creates the loader on first use; this reads mUser.userid, so update must have stored a user
	 * first.
	 */
	public IUILoader getFansLoader() {
		if (mFansLoader == null) {
			mFansLoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.UserFans, mUser.userid);
		}
		return mFansLoader;
	}

	public IUILoader getFollowsLoader() {
		if (mFollowsLoader == null) {
			mFollowsLoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.UserFollows, mUser.userid);
		}
		return mFollowsLoader;
	}

	public SubMenuUserView(Context ctx) {
		super(ctx);

		mView = View.inflate(ctx, R.layout.view_submenu_user, null);

		mBtnFans = (RadioButton) mView
				.findViewById(R.id.btn_submenu_user_fans);
		mBtnFollows = (RadioButton) mView
				.findViewById(R.id.btn_submenu_user_follows);
		mPtrListView = (PullToRefreshListView) mView
				.findViewById(R.id.ptr_listview);

		mImgNoResult = (ImageView) mView
				.findViewById(R.id.img_submenu_no_result);
		mTvNoResult = (TextView) mView.findViewById(R.id.tv_submenu_no_result);
		mImgPb = (ImageView) mView.findViewById(R.id.img_submenu_pb);
		mLayoutTips = (RelativeLayout) mView.findViewById(R.id.layout_tips);

		mRg = (RadioGroup) mView.findViewById(R.id.rg_follows_fans);

		mAdapter = new UserListAdapter(ctx, UserListAdapter.UserListViewTheme.Black);

		mPtrListView.setAdapter(mAdapter);
		// Only pulling at the end of the list triggers onRefresh, which loads older users.
		mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mBtnFollows.setOnClickListener(mClickListener);
		mBtnFans.setOnClickListener(mClickListener);

		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Chooses the loader made by the latest click on the selected tab.
				IUILoader loader = null;
				if (mCurrentLoaderIndex == 0) {
					loader = mFollowsLoader;
				} else if (mCurrentLoaderIndex == 1) {
					loader = mFansLoader;
				}
				
				getAppContext().getUILoader().getOlder(
						loader, new UICallback<ArrayList<User>>() {

							@Override
							public void onPre(UIResult<ArrayList<User>> result) {
							}

							@Override
							public void onPost(
									UIResult<ArrayList<User>> result,
									ArrayList<User> object) {
								// onRefreshComplete is called on both paths, so the pull indicator
								// stops whether or not the request failed.
								if (result.hasEx()) {
									result.getEx().printStackTrace();
									mPtrListView.onRefreshComplete();
								} else {
									// The reply replaces the whole adapter list.
									mAdapter.mUsers = object;
									mAdapter.notifyDataSetChanged();
									
									mPtrListView.onRefreshComplete();

								}

							}
						});
			}
		});
	}

	public void update(User user) {
		// The count is prefixed to the label; for example, 12 followed users gives "12" followed
		// by the follows string.
		mBtnFollows.setText(user.followingCount + mContext.getString(R.string.menu_user_follows));
		mBtnFans.setText(user.followerCount + mContext.getString(R.string.menu_user_fans));
		
		// Must be stored before performClick, since the click handler does nothing while mUser is
		// null.
		mUser=user;
		
		// Runs the follows case of the listener as if tapped, so each update loads the follows
		// list.
		mBtnFollows.performClick();
		
		// The find-friends button is shown, and its listener attached, only on the panel of the
		// current user.
		if (isCurrentUser(user.userid)) {
			mView.findViewById(R.id.btn_find_friends).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.btn_find_friends).setOnClickListener(
					mClickListener);
		} else {
			mView.findViewById(R.id.btn_find_friends).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the tips layout with the loading text and starts the spinner animation.
	 */
	private void showTips(){
		mLayoutTips.setVisibility(View.VISIBLE);
		mImgPb.setVisibility(View.VISIBLE);
		mTvNoResult.setVisibility(View.VISIBLE);
		mTvNoResult.setText(mContext.getString(
				R.string.menu_user_loading));
		mImgPb.startAnimation(AnimationUtils.loadAnimation(
				mContext, R.anim.anim_cycle_line));
	}
	
	/**
	 * Hides every part of the tips layout and stops the spinner.
	 */
	private void dismissTips(){
		mLayoutTips.setVisibility(View.GONE);
		mImgNoResult.setVisibility(View.GONE);
		mImgPb.clearAnimation();
		mImgPb.setVisibility(View.GONE);
		mTvNoResult.setVisibility(View.GONE);
	}
	
	/**
	 * Leaves the tips layout and text visible as set by showTips; type 0 selects the fans message,
	 * any other value the follows message. The spinner is made INVISIBLE, so it keeps its space in
	 * the layout.
	 */
	private void noResult(int type) {
		mImgNoResult.setVisibility(View.VISIBLE);
		if (type == 0) {
			mTvNoResult.setText(mContext.getString(R.string.menu_user_no_fans));
			mImgNoResult
					.setImageResource(R.drawable.icon_friends_side_nofans);
		} else {
			mTvNoResult.setText(mContext.getString(R.string.menu_user_no_follows));
			mImgNoResult
					.setImageResource(R.drawable.icon_friends_side_nofollowing);
		}
		mImgPb.clearAnimation();
		mImgPb.setVisibility(View.INVISIBLE);
	}


}
