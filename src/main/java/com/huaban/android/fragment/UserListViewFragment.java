/*
 * Shows a pull-to-refresh list of users for a given user id, drawn with a theme passed through the
 * arguments. onCreateView builds the adapter and a SearchUsers loader for that id and wires both
 * pull directions. onViewCreated, which runs after onCreateView, starts the first load. The
 * initial load, pull-down (getCurrent) and pull-up (getOlder) all share the one mIUILoader and
 * assign the returned list straight to the adapter.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.UserListAdapter;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class UserListViewFragment extends HBFragment {
	String 						    mUserid;

	UserListAdapter.UserListViewTheme	mTheme;

	UserListAdapter 				mAdapter;

	IUILoader 						mIUILoader;

	PullToRefreshListView 			mPtrListView;

	public static UserListViewFragment newInstance(
			String userid,
			UserListAdapter.UserListViewTheme theme) {
		UserListViewFragment fragment = new UserListViewFragment();
		Bundle b = new Bundle();
		b.putString("userid", userid);
		// The theme is stored as a Serializable and cast back in onCreate; without arguments
		// mUserid and mTheme stay null.
		b.putSerializable("theme", theme);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mUserid  = args.getString("userid");
			mTheme  = (UserListAdapter.UserListViewTheme) args.getSerializable("theme");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_listview, null);
		mPtrListView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_listview);

		mAdapter = new UserListAdapter(getRefAct(), mTheme);

		// Mode BOTH enables both gestures, which is why OnRefreshListener2 with separate down and
		// up callbacks is used.
		mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrListView.setAdapter(mAdapter);

		// A new loader is built every time the view is created, so a recreated view starts from a
		// fresh loader rather than reusing the previous one.
		mIUILoader = UILoadFactory.getIntance(
				UILoadFactory.UILoadTAG.SearchUsers, mUserid);

		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getAppContext().getUILoader().getCurrent(
						mIUILoader, new UICallback<ArrayList<User>>() {

							@Override
							public void onPre(UIResult<ArrayList<User>> result) {
							}

							@Override
							public void onPost(UIResult<ArrayList<User>> result,
									ArrayList<User> object) {
								if (result.hasEx()) {
									result.getEx().printStackTrace();
									// onRefreshComplete runs on both branches so the indicator
									// stops even when the reload fails.
									mPtrListView.onRefreshComplete();
								} else {
									mAdapter.mUsers = object;
									mAdapter.notifyDataSetChanged();

									mPtrListView.onRefreshComplete();
								}
							}
						});
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getAppContext().getUILoader().getOlder(
						mIUILoader, new UICallback<ArrayList<User>>() {

							@Override
							public void onPre(UIResult<ArrayList<User>> result) {
							}

							@Override
							public void onPost(UIResult<ArrayList<User>> result,
									ArrayList<User> object) {
								if (result.hasEx()) {
									result.getEx().printStackTrace();
									mPtrListView.onRefreshComplete();
								} else {
									// The adapter's list is replaced with whatever getOlder
									// returns; nothing is appended here.
									mAdapter.mUsers = object;
									mAdapter.notifyDataSetChanged();

									mPtrListView.onRefreshComplete();
								}
							}
						});
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated follows onCreateView, so mIUILoader and mAdapter are already set when this
		// load starts.
		getAppContext().getUILoader().execute(
				mIUILoader, new UICallback<ArrayList<User>>() {

					@Override
					public void onPre(UIResult<ArrayList<User>> result) {
					}

					@Override
					public void onPost(UIResult<ArrayList<User>> result,
							ArrayList<User> object) {
						// On failure the adapter keeps its current empty list, and unlike the
						// refresh paths there is no indicator to stop.
						if (result.hasEx()) {
							result.getEx().printStackTrace();
						} else {
							mAdapter.mUsers = object;
							mAdapter.notifyDataSetChanged();
						}
					}
				});
	}

}
