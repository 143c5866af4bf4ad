/*
 * Lists the boards whose URLs are passed in, loading them once after the view is created and
 * showing them in a list with pull-to-refresh turned off. The URL list travels through the
 * arguments to GuideSelectBoardsImpl. The loaded boards then replace the adapter's list wholesale.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.UserBoardsListAdapter;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.GuideSelectBoardsImpl;
import com.huaban.api.model.Board;

import java.util.ArrayList;

public class SelectBoardsFragment extends HBFragment {
	
	ArrayList<String> mSelectedBoardsUrls;
	
	PullToRefreshListView mPtrListView;
	UserBoardsListAdapter mAdapter;

	public static SelectBoardsFragment newInstance(ArrayList<String> urls){
		SelectBoardsFragment fragment = new SelectBoardsFragment();
		Bundle b = new Bundle();
		b.putStringArrayList("urls", urls);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if(b != null){
			mSelectedBoardsUrls = b.getStringArrayList("urls");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_boards, null);
		mPtrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		mAdapter = new UserBoardsListAdapter(getRefAct());
		mPtrListView.setAdapter(mAdapter);
		// With the mode disabled there is no pull gesture, so the list only changes through the
		// load in onViewCreated.
		mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mSelectedBoardsUrls is null if the fragment was made without arguments; it goes to the
		// loader unchanged.
		GuideSelectBoardsImpl uiload = new GuideSelectBoardsImpl(mSelectedBoardsUrls);
		getUILoader().getCurrent(uiload, new UICallback<ArrayList<Board>>(){

			@Override
			public void onPre(UIResult<ArrayList<Board>> result) {
				
			}

			@Override
			public void onPost(UIResult<ArrayList<Board>> result,
					ArrayList<Board> object) {
				// An error only prints its trace, leaving the adapter as it was.
				if(result.hasEx()){
					result.getEx().printStackTrace();
				}else{
					// The adapter's list is replaced, not appended to, before it is told to
					// redraw.
					SelectBoardsFragment.this.mAdapter.mBoards = object;
					SelectBoardsFragment.this.mAdapter.notifyDataSetChanged();
				}
			}
		});
	}


}
