/*
 * A reusable waterfall pin list that is configured entirely by the ArgsLazyPtrPlaListView stored
 * in its arguments: adapter type, pull mode and loader. onCreateView builds the list and starts
 * the first load right away. On that first load a NoResultView shows an empty-state message or is
 * removed. Pull-down calls getCurrent and pull-up calls getOlder on the same loader. Every
 * successful result replaces the adapter's pins. getLazyPtrPlaListView returns the list for
 * outside callers, and it is null until the view is created.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.LazyPullToRefreshPLAListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.view.NoResultView;
import com.huaban.api.model.Pin;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;

public class LazyPtrPlaListViewFragment extends HBFragment {
	LazyPullToRefreshPLAListView mLazyPtrPlaListView;
	WaterfallAdapter mAdapter;
	
	ArgsLazyPtrPlaListView mArgs;
	
	public LazyPullToRefreshPLAListView getLazyPtrPlaListView(){
		return mLazyPtrPlaListView;
	}
	
	public static LazyPtrPlaListViewFragment newInstance(ArgsLazyPtrPlaListView args){
		LazyPtrPlaListViewFragment instance = new LazyPtrPlaListViewFragment();
		Bundle b = new Bundle();
		b.putSerializable("args", args);
		instance.setArguments(b);
		return instance;
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getArguments();
		if( b !=null ){
			// onCreateView reads mArgs without a null check, so this fragment must be created
			// through newInstance with non-null args.
			mArgs = (ArgsLazyPtrPlaListView) b.getSerializable("args");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_lazy_ptr_pla_listview,
				null);
		mLazyPtrPlaListView = (LazyPullToRefreshPLAListView) view
				.findViewById(R.id.lazy_ptr_pla_listview);
			
		mLazyPtrPlaListView.setScrollingWhileRefreshingEnabled(false);
		
		mAdapter = new WaterfallAdapter(getRefAct());
		mAdapter.setMCAdapterType(mArgs.mType);

		//header padding
		View viewHead = View.inflate(getRefAct(), R.layout.view_ptr_pla_padding, null);
		mLazyPtrPlaListView.getRefreshableView().addHeaderView(viewHead);
		mLazyPtrPlaListView.setAdapter(mAdapter);
		mLazyPtrPlaListView.setMode(mArgs.mMode);
		
		//init data
		getAppContext().getUILoader().execute(mArgs.mIUILoader, new UICallback<ArrayList<Pin>>() {
			// nov is created in onPre and used in onPost, so it relies on onPre running before
			// onPost for this load.
			NoResultView nov = null;

			@Override
			public void onPre(UIResult<ArrayList<Pin>> result) {
				nov = new NoResultView(getRefAct(),view);
			}

			@Override
			public void onPost(UIResult<ArrayList<Pin>> result,
					ArrayList<Pin> object) {
				
				// On failure only the stack trace is printed, and the adapter and the empty-state
				// view are left as they are.
				if (result.hasEx()) {
					result.getEx().printStackTrace();
				} else {
					mAdapter.mPins = object;
					mAdapter.notifyDataSetChanged();

					// A null or zero-size result shows the no-pins message. For example, one pin
					// or more removes the empty-state view instead.
					if( object == null || object.size() == 0 )
						nov.noPins();
					else
						nov.destory();
				}
			}
		});
		
		mLazyPtrPlaListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MultiColumnListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<MultiColumnListView> refreshView) {
				getAppContext().getUILoader().getCurrent(mArgs.mIUILoader, new UICallback<ArrayList<Pin>>() {
					

					@Override
					public void onPre(UIResult<ArrayList<Pin>> result) {
					}

					@Override
					public void onPost(UIResult<ArrayList<Pin>> result,
							ArrayList<Pin> object) {
						// Unlike the first load, refresh results never update the empty-state
						// view. They only replace the pins and stop the indicator.
						if (result.hasEx()) {
							result.getEx().printStackTrace();
							mLazyPtrPlaListView.onRefreshComplete();
						} else {
							mAdapter.mPins = object;
							mAdapter.notifyDataSetChanged();
							mLazyPtrPlaListView.onRefreshComplete();
						}
					}

				});
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<MultiColumnListView> refreshView) {
				// Pull-up asks the same loader for older pins, and the returned list still
				// replaces the adapter's list.
				getAppContext().getUILoader().getOlder(mArgs.mIUILoader, new UICallback<ArrayList<Pin>>() {
					

					@Override
					public void onPre(UIResult<ArrayList<Pin>> result) {
					}

					@Override
					public void onPost(UIResult<ArrayList<Pin>> result,
							ArrayList<Pin> object) {
						if (result.hasEx()) {
							result.getEx().printStackTrace();
							mLazyPtrPlaListView.onRefreshComplete();
						} else {
							mAdapter.mPins = object;
							mAdapter.notifyDataSetChanged();
							mLazyPtrPlaListView.onRefreshComplete();
						}
					}

				});
			}
		});
		
		return view;
	}
}
