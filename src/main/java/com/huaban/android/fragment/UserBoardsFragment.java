/*
 * Shows a pull-to-refresh list of boards fed by an IUILoader that arrives through the fragment
 * arguments. The factory methods pack the loader and optional empty-state arguments into a Bundle,
 * onCreate unpacks them, and onCreateView builds the list, wires pull-down to a reload and starts
 * the first load. Each successful load replaces the adapter's board list outright and gives the
 * adapter the same loader through setMoreLoader.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.LazyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.UserBoardsListAdapter;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.view.NoResultView;
import com.huaban.api.model.Board;

import java.util.ArrayList;

public class UserBoardsFragment extends HBFragment {
	UserBoardsListAdapter mAdapter;

	LazyPullToRefreshListView mPtrListView;

	IUILoader 				  mUILoader;
	
	NoResultView.NoResultViewArgs mNoResultViewArgs;
	
	/**
	 * With this overload the "args" key is absent, so mNoResultViewArgs ends up null and an empty
	 * first load falls back to nov.noPins().
	 */
	public static UserBoardsFragment newInstance(IUILoader uiloader) {
		UserBoardsFragment fragment = new UserBoardsFragment();
		Bundle b = new Bundle();
		// The keys must match the ones read in onCreate, and the loader has to be Serializable to
		// travel in the Bundle.
		b.putSerializable("iuiloader", uiloader);
		fragment.setArguments(b);
		return fragment;
	}
	
	public static UserBoardsFragment newInstance(IUILoader uiloader, NoResultView.NoResultViewArgs args) {
		UserBoardsFragment fragment = new UserBoardsFragment();
		Bundle b = new Bundle();
		b.putSerializable("iuiloader", uiloader);
		b.putSerializable("args", args);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Without arguments both fields stay null.
		if (b != null) {
			mUILoader 	     = (IUILoader) b.getSerializable("iuiloader");
			mNoResultViewArgs = (NoResultView.NoResultViewArgs) b.getSerializable("args");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.fragment_user_boards, null);
		
		mPtrListView = (LazyPullToRefreshListView) view
				.findViewById(R.id.ptr_listview);

		mAdapter = new UserBoardsListAdapter(getRefAct());
		mPtrListView.setAdapter(mAdapter);
		
		// Only the pull-down gesture is enabled, so this listener handles only reloads from the
		// start.
		mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPtrListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getUILoader().getCurrent(
								mUILoader, new UICallback<ArrayList<Board>>() {

									@Override
									public void onPre(
											UIResult<ArrayList<Board>> result) {
									}

									@Override
									public void onPost(
											UIResult<ArrayList<Board>> result,
											ArrayList<Board> object) {
										// onRefreshComplete is called on both branches so the
										// refresh indicator stops even when the reload fails.
										if (result.hasEx()) {
											result.getEx().printStackTrace();
											mPtrListView.onRefreshComplete();
										} else {
											mAdapter.mBoards = object;
											mAdapter.notifyDataSetChanged();
											mAdapter.setMoreLoader(mUILoader);

											mPtrListView.onRefreshComplete();
										}
									}
								});
					}
				});

		getUILoader().execute(mUILoader,
				new UICallback<ArrayList<Board>>() {

					// nov is created in onPre and read in onPost, so onPre must run first for the
					// same load.
					NoResultView nov = null;
					
					@Override
					public void onPre(UIResult<ArrayList<Board>> result) {
						nov = new NoResultView(getRefAct(), view);
					}

					@Override
					public void onPost(UIResult<ArrayList<Board>> result,
							ArrayList<Board> object) {
						if (result.hasEx()) {
							result.getEx().printStackTrace();
						} else {
							mAdapter.mBoards = object;
							mAdapter.notifyDataSetChanged();
							mAdapter.setMoreLoader(mUILoader);
							
							// A non-empty result removes the empty-state view. An empty or null
							// result shows the caller's image and text if arguments were given,
							// otherwise the default noPins state. For example, a result of 0
							// boards with args supplied calls refresh(mImgRid, mText). On error
							// nov is left untouched.
							if (object != null && object.size() != 0)
								nov.destory();
							else if (mNoResultViewArgs != null)
								nov.refresh(mNoResultViewArgs.
										   mImgRid, mNoResultViewArgs.mText);
							else
								nov.noPins();
						}
					}
				});

		return view;
	}
}
