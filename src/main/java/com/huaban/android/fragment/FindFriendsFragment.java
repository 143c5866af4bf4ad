/*
 * Lists the current user's friends on the social network chosen with two radio buttons. Two rows
 * open the ShareFriend screen for each network type through MainActivity.add. A change of the
 * checked radio button runs execute with a FindFriendsImpl for the user id and type. That path
 * shows a progress overlay, then either keeps it with a no-friends text or hides it. A
 * pull-from-start refresh reads the checked button again and reloads through getCurrent. Both
 * paths put the returned bound friends into the same UserListAdapter.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.FindFriendsImpl;
import com.huaban.api.model.FindFriends;
import com.huaban.api.model.SNSType;

public class FindFriendsFragment extends LazyReplaceHBFragment {
	RadioGroup mRgFindFriends;
	RadioButton mBtnWeibo;
	RadioButton mBtnTqq;
	PullToRefreshListView mPtrListView;
	/**
	 * These three tips views are shared by showTips, updateTips and dismissTips. The overlay holds
	 * the spinner image and a text line.
	 */
	RelativeLayout mLayoutTips;
	TextView mTvNoFriends;
	ImageView mImgPb;
	UserListAdapter mAdapter;

	public static FindFriendsFragment newInstance(ActionOfReplace action) {
		FindFriendsFragment fragment = new FindFriendsFragment();
		Bundle bundle = new Bundle();
		putAction(bundle, action);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_friends, null);
		mRgFindFriends = (RadioGroup) view.findViewById(R.id.rg_find_friends);
		mBtnWeibo = (RadioButton) view.findViewById(R.id.btn_find_weibo);
		mBtnTqq = (RadioButton) view.findViewById(R.id.btn_find_tqq);
		mPtrListView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_listview);
		mLayoutTips = (RelativeLayout) view.findViewById(R.id.layout_tips);
		mTvNoFriends = (TextView) view.findViewById(R.id.tv_no_friends);
		mImgPb = (ImageView) view.findViewById(R.id.img_pb);
		view.findViewById(R.id.layout_find_in_weibo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The arguments are true, the ShareFriend fragment type,
						// ActionOfReplace.Nil, and the SNS type of the tapped row. The other row
						// differs only in that type.
						AragsOfReplace args = new AragsOfReplace(true,
								FragmentFactory.FragmentType.ShareFriend, ActionOfReplace.Nil,
								SNSType.WEIBO);
						MainActivity.add(getRefAct(), args);
					}
				});
		view.findViewById(R.id.layout_find_in_tqq).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AragsOfReplace args = new AragsOfReplace(true,
								FragmentFactory.FragmentType.ShareFriend, ActionOfReplace.Nil,
								SNSType.TENCENT);
						MainActivity.add(getRefAct(), args);
					}
				});
		view.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						MainActivity.toggleSlidingMenu(getRefAct());
					}
				});
		mAdapter = new UserListAdapter(getRefAct(), UserListAdapter.UserListViewTheme.White);
		mPtrListView.setAdapter(mAdapter);
		// Only pulling from the start is enabled, so onRefresh always reloads the current list.
		mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// If no radio button is checked, snsType stays null and is passed on to
				// FindFriendsImpl as is.
				SNSType snsType = null;
				switch (mRgFindFriends.getCheckedRadioButtonId()) {
				case R.id.btn_find_weibo:
					snsType = SNSType.WEIBO;
					break;
				case R.id.btn_find_tqq:
					snsType = SNSType.TENCENT;
					break;
				}
				// Without a logged-in user the refresh is completed at once, so no request is made
				// and the indicator is not left spinning.
				if (getCurrentUser() == null) {
					mPtrListView.onRefreshComplete();
					return;
				}
				getAppContext()
						.getUILoader()
						.getCurrent(
								new FindFriendsImpl(getCurrentUser().userid,
										snsType),
								new UICallback<FindFriends>() {

									@Override
									public void onPre(UIResult<FindFriends> result) {
									}

									@Override
									public void onPost(
											UIResult<FindFriends> result,
											FindFriends object) {
										// The refresh replaces the adapter's user list with the
										// result's bound friends. Unlike the check-change path, it
										// does not touch the tips overlay.
										mAdapter.mUsers = object.mBindedFriends;
										mAdapter.notifyDataSetChanged();
										mPtrListView.onRefreshComplete();
									}
								});
			}
		});
		mRgFindFriends
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						SNSType snsType = null;
						switch (checkId) {
						case R.id.btn_find_weibo:
							snsType = SNSType.WEIBO;
							break;
						case R.id.btn_find_tqq:
							snsType = SNSType.TENCENT;
							break;
						}
						// getString needs the fragment to be attached, so a literal text is used
						// when it is not.
						if (isAdded()) {
							showTips(getString(R.string.findfriends_progress_tips));
						} else {
							showTips("精彩载入中...");
						}
						// With no user the tips overlay was already shown above and no load runs,
						// so the spinner keeps going.
						if (getCurrentUser() != null) {
							getAppContext()
									.getUILoader()
									.execute(
											new FindFriendsImpl(
													getCurrentUser().userid,
													snsType),
											new UICallback<FindFriends>() {

												@Override
												public void onPre(
														UIResult<FindFriends> result) {

												}

												@Override
												public void onPost(
														UIResult<FindFriends> result,
														FindFriends object) {
													// An empty list stops the spinner and keeps the
													// overlay with the no-friends text. Any non-empty
													// list hides the whole overlay.
													if (object.mBindedFriends
															.size() == 0) {
														if (isAdded()) {
															updateTips(getString(R.string.findfriends_no_friends));
														} else {
															updateTips("你没有好友在花瓣哦\"");
														}
													} else {
														dismissTips();
													}
													mAdapter.mUsers = object.mBindedFriends;
													mAdapter.notifyDataSetChanged();
												}
											});
						}

					}
				});
		return view;
	}

	@Override
	public void onFirstViewCreatedComplete() {
		// Clicking the first button checks it. When that changes the checked button, the
		// check-change listener starts the first load.
		mBtnWeibo.performClick();
	}

	/**
	 * The overlay, spinner and text are all made visible, and the spinner's animation is started.
	 */
	private void showTips(String tips) {
		mLayoutTips.setVisibility(View.VISIBLE);
		mImgPb.setVisibility(View.VISIBLE);
		mImgPb.startAnimation(AnimationUtils.loadAnimation(getRefAct(),
				R.anim.anim_cycle_line));
		mTvNoFriends.setVisibility(View.VISIBLE);
		mTvNoFriends.setText(tips);
	}

	private void updateTips(String tips) {
		// The overlay and text stay visible with the new message. Only the spinner is stopped and
		// removed.
		mImgPb.clearAnimation();
		mImgPb.setVisibility(View.GONE);
		mTvNoFriends.setText(tips);
	}

	private void dismissTips() {
		// The animation is cleared before the spinner is hidden, and then the text and overlay are
		// hidden as well.
		mImgPb.clearAnimation();
		mImgPb.setVisibility(View.GONE);
		mTvNoFriends.setVisibility(View.GONE);
		mLayoutTips.setVisibility(View.GONE);
	}

}
