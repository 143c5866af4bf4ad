/*
 * The home screen shows the latest pins as a waterfall list, with pull-down to reload the newest
 * and pull-up to load older ones. It implements LazyPtrPlaListViewAdapter, and onCreateView takes
 * the header, pull mode and adapter type from those methods. It also acts as the UICallback for
 * the first load and for both pull directions, so every result goes through the same onPost. The
 * first load is started only when onFirstViewCreatedComplete is called, not in onCreateView. The
 * screen also shows a first-run guide overlay, drives the sliding menu and a pop-up menu, and uses
 * the back key to cancel a running refresh.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.handmark.pulltorefresh.library.LazyPullToRefreshPLAListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.AppConfigManager;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.view.AdsView;
import com.huaban.android.view.BannerView;
import com.huaban.android.view.HomePopMenu;
import com.huaban.api.model.Pin;
import com.huaban.api.model.config.AppConfig;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;

public class HomeFragment extends LazyReplaceHBFragment implements
		LazyPtrPlaListViewAdapter,FragmentBackPressFilter, PullToRefreshBase.OnRefreshListener2<MultiColumnListView>,UICallback<ArrayList<Pin>> {

	LazyPullToRefreshPLAListView mLazyPtrPLAListView;
	WaterfallAdapter mAdapter;
	BannerView		mBannerView;
	HomePopMenu		mPopMenu;
	
	private IUILoader mLoadImpl;

	public static HomeFragment newInstance(ActionOfReplace action) {
		HomeFragment instance = new HomeFragment();
		Bundle b = new Bundle();
		putAction(b,action);
		instance.setArguments(b);
		return instance;
	}

	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The sliding menu is shown every time the view is rebuilt.
		MainActivity.controlSlidingMenu(getRefAct(), MainActivity.SMAction.ShowMenu);

		View view = inflater.inflate(R.layout.fragment_home, null);

		// The flag defaults to true, so the guide appears until the user taps it once and the
		// false value is saved.
		boolean isFirst = ConfigUtils.readBoolean(getRefAct(), "is_home_first", true);
		if( isFirst ){
			final ViewStub vs = (ViewStub) view.findViewById(R.id.viewstub_guide_home);
			vs.inflate();
			view.findViewById(R.id.layout_viewstub_guide).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfigUtils.writeBoolean(getRefAct(), "is_home_first", false);
					// After inflation, setting the ViewStub's visibility applies to the inflated
					// guide layout, which is what hides it.
					vs.destroyDrawingCache();
					vs.setVisibility(View.GONE);
				}
			});
		}
		
		view.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivity.controlSlidingMenu(getRefAct(),
								MainActivity.SMAction.Toggle);
					}
				});

		view.findViewById(R.id.btn_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The pop-up menu is created on the first tap and reused on later taps.
						if( mPopMenu == null )
							mPopMenu = new HomePopMenu(getRefAct());

						mPopMenu.show();
					}
				});

		mLazyPtrPLAListView = (LazyPullToRefreshPLAListView) view
				.findViewById(R.id.lazy_ptr_pla_listview);
		//广告
		try {
			AppConfig config = getAppContext().getAppConfigManager().getConfig();
			// When the ad switch is on, the ad view takes the header slot and no banner is
			// created, so mBannerView stays null.
			if( config.mEvent.mEventSwitch ){//开启广告
				AdsView adsView = new AdsView(getRefAct(), config.mEvent);
				mLazyPtrPLAListView.getRefreshableView().addHeaderView(adsView.getView());
			} else {//没有广告
				View headView = getHeadView();
				if (headView != null) {
					mLazyPtrPLAListView.getRefreshableView().addHeaderView(
							headView);
				}
			}
		} catch (AppConfigManager.ConfigNotFoundException e) {
			e.printStackTrace();
			
			View headView = getHeadView();
			mLazyPtrPLAListView.getRefreshableView().addHeaderView(headView);
		}
		
		mLazyPtrPLAListView.setScrollingWhileRefreshingEnabled(false);
		
		mAdapter = new WaterfallAdapter(getRefAct());
		mAdapter.setMCAdapterType(this.getWaterfallAdapterType());

		mLazyPtrPLAListView.setAdapter(mAdapter);
		mLazyPtrPLAListView.setMode(this.getPtrMode());

		// This fragment receives both pull directions as an OnRefreshListener2.
		mLazyPtrPLAListView.setOnRefreshListener(this);
		
		return view;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		// Both pull directions use the same loader instance from getIUILoader: pull-down asks it
		// for current pins and pull-up asks it for older ones.
		getAppContext().getUILoader().getCurrent(getIUILoader(), this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		getAppContext().getUILoader().getOlder(getIUILoader(), this);
	}

	/**
	 * 主界面第一次显示框架时调用
	 */
	@Override
	public void onFirstViewCreatedComplete() {
		getAppContext().getUILoader().execute(getIUILoader(), this);
	}

	@Override
	public void onPre(UIResult<ArrayList<Pin>> result) {
	}

	@Override
	public void onPost(UIResult<ArrayList<Pin>> result, ArrayList<Pin> object) {
		// On failure the adapter keeps its previous pins, but the refresh is still completed so
		// the indicator stops.
		if (result.hasEx()) {
			result.getEx().printStackTrace();
			mLazyPtrPLAListView.onRefreshComplete();
		} else {
			// The adapter's list is replaced with whatever the loader returned for this call.
			mAdapter.mPins = object;
			mAdapter.notifyDataSetChanged();
			mLazyPtrPLAListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// mBannerView is null when the ad header was used, so the banner is only stopped if one
		// exists.
		if( mBannerView != null )
			mBannerView.onStop();
	}
	
	@Override
	public View getHeadView() {
			// Each call creates a new BannerView and overwrites mBannerView, so onStop only
			// reaches the latest banner.
			mBannerView = new BannerView(getRefAct());
			return mBannerView.getView();
	}

	@Override
	public IUILoader getIUILoader() {
		// The loader is created once and kept, so the first load and every later pull all work on
		// the same loader.
		if( mLoadImpl == null )
			mLoadImpl = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.LastestPins);
		return mLoadImpl;
	}

	@Override
	public PullToRefreshBase.Mode getPtrMode() {
		return PullToRefreshBase.Mode.BOTH;
	}
	
	@Override
	public boolean onBackPress(){
		// Back is consumed only to cancel an active refresh. Otherwise false lets the host handle
		// the key.
		if( mLazyPtrPLAListView.isRefreshing() ){
			mLazyPtrPLAListView.onRefreshComplete();
			return true;
		}
		return false;
	}
	
	@Override
	public WaterfallAdapter.WaterfallAdapterType getWaterfallAdapterType() {
			return WaterfallAdapter.WaterfallAdapterType.Full;
	}
}
