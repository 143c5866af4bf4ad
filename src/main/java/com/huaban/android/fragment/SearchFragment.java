/*
 * Shows results for one search string across three pages (pins, boards and users) in a ViewPager
 * driven by a row of radio buttons. Button clicks move the pager, and page changes check the
 * matching button, so the two stay in step in both directions. Nothing loads until the base class
 * calls onFirstViewCreatedComplete. That call installs the pager adapter, whose getItem builds
 * each page's fragment, then sets the title and runs a SearchAction whose result writes the match
 * counts onto the three buttons.
 */
package com.huaban.android.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.UserListAdapter;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.uiloadimpl.search.SearchAction;
import com.huaban.android.view.NoResultView;
import com.huaban.api.model.Search;

public class SearchFragment extends LazyReplaceHBFragment {

	/**
	 * Kept as passed in; loaders receive it unchanged, while the title shows it through
	 * Uri.decode.
	 */
	String mStrSearch;
	
	TextView mTvTitle;
	RadioGroup mRgSearch;
	RadioButton mBtnSearchPin;
	RadioButton mBtnSearchBoard;
	RadioButton mBtnSearchUser;
	ViewPager mViewPager;
	SearchResultAdapter mAdapter;
	
	public static SearchFragment newInstance(ActionOfReplace action, String search){
		SearchFragment fragment = new SearchFragment();
		Bundle b = new Bundle();
		putAction(b, action);
		b.putString("search", search);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			mStrSearch = args.getString("search");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mRgSearch = (RadioGroup) view.findViewById(R.id.rg_search);
		mBtnSearchPin = (RadioButton) view.findViewById(R.id.btn_search_pin);
		mBtnSearchBoard = (RadioButton) view.findViewById(R.id.btn_search_board);
		mBtnSearchUser = (RadioButton) view.findViewById(R.id.btn_search_user);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page 0 sets the sliding menu's touch mode to 1 and every other page sets it to
				// 0, so the menu gets a different touch mode on the first page than on the others.
				switch (position) {
				case 0:
					MainActivity.shareSlidingMenu().setTouchModeAbove(1);
					mRgSearch.check(R.id.btn_search_pin);
					break;
				case 1:
					mRgSearch.check(R.id.btn_search_board);
					MainActivity.shareSlidingMenu().setTouchModeAbove(0);
					break;
				case 2:
					MainActivity.shareSlidingMenu().setTouchModeAbove(0);
					mRgSearch.check(R.id.btn_search_user);
					break;
				default:
					MainActivity.shareSlidingMenu().setTouchModeAbove(0);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		view.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.shareSlidingMenu().toggle();
					}
				});
		mBtnSearchPin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only clicks move the pager; the button's checked state then follows from
				// onPageSelected.
				mViewPager.setCurrentItem(0);
			}
		});
		mBtnSearchBoard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		mBtnSearchUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});
		
		return view;
	}

	@Override
	public void onFirstViewCreatedComplete() {
		MainActivity.controlSlidingMenu(getRefAct(),
				MainActivity.SMAction.ShowMenu);
		
		// The adapter is created here rather than in onCreateView, so no result page is built
		// until the deferred first load. It uses the child fragment manager so the pages belong to
		// this fragment.
		mAdapter = new SearchResultAdapter(getChildFragmentManager(), mStrSearch);
		mViewPager.setAdapter(mAdapter);
		
		
		if(isAdded()){
			mTvTitle.setText(getString(R.string.search_category_search) + "\"" + 
				 Uri.decode(mStrSearch)+ "\"" + getString(R.string.search_category_result));
		}else{
			mTvTitle.setText("搜索" + "\"" + 
					Uri.decode(mStrSearch) + "\"结果");
		}
		
		// Of this action's result only the pin, board and people counts are used, as button
		// labels; the lists themselves come from each page's own loader.
		SearchAction search = new SearchAction();
		search.setArgs(mStrSearch);
		getUILoader().action(search, new UICallback<Search>() {

			@Override
			public void onPre(UIResult<Search> result) {
				
			}

			@Override
			public void onPost(UIResult<Search> result, Search object) {
				// On failure the stack trace is printed and the buttons keep their layout text.
				if(result.hasEx()){
					result.getEx().printStackTrace();
				}else{
					// Each label is a number followed by a word; for example, a pin count of 42
					// gives 42 then the pin label. The literal words are used when the fragment is
					// detached and getString can't be called.
					if(isAdded()){
						mBtnSearchPin.setText(object.mPinCount + getString(R.string.search_pin));
						mBtnSearchBoard.setText(object.mBoardCount + getString(R.string.search_board));
						mBtnSearchUser.setText(object.mPeopleCount + getString(R.string.search_user));
					}else{
						mBtnSearchPin.setText(object.mPinCount + "采集");
						mBtnSearchBoard.setText(object.mBoardCount + "画板");
						mBtnSearchUser.setText(object.mPeopleCount + "用户");
					}
					// Marks the button that matches the pager's current page. This does not move the
					// pager, since only clicks do.
					int current = mViewPager.getCurrentItem();
					mRgSearch.check(current == 1 ? R.id.btn_search_board
							: current == 2 ? R.id.btn_search_user : R.id.btn_search_pin);
				}
			}
		});
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only for positions whose fragment the manager does not
	 * already hold, so each page's loader is built once per page fragment rather than on every
	 * swipe.
	 */
	class SearchResultAdapter extends FragmentPagerAdapter{
		
		String mStrSearch;
		
		public SearchResultAdapter(FragmentManager fm, String strSearch) {
			super(fm);
			mStrSearch = strSearch;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions run 0 to 2, matching getCount; any other position would return null.
			switch (position) {
			case 0:
				ArgsLazyPtrPlaListView args = new ArgsLazyPtrPlaListView();
				args.mIUILoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.SearchPins, 
						mStrSearch
						);
				args.mMode = PullToRefreshBase.Mode.PULL_FROM_END;
				args.mType = WaterfallAdapter.WaterfallAdapterType.Full;
				fragment = FragmentFactory.getInstance(FragmentFactory.FragmentType.LazyPtrPlaListView, args);
				break;
			case 1:
				IUILoader iuiloader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.SearchBoards,
						mStrSearch
						);
				NoResultView.NoResultViewArgs novArgs;
				// isAdded here is the outer fragment's, since the adapter is an inner class. The
				// no-result message falls back to a literal when that fragment is detached.
				if(isAdded()){
					 novArgs = new NoResultView.NoResultViewArgs(getString(R.string.search_no_result) 
								, R.drawable.icon_searchresult_noresult);
				}else{
					novArgs = new NoResultView.NoResultViewArgs("没有搜索结果哦，搜索其他关键词看看"
							, R.drawable.icon_searchresult_noresult);
				}
				
				fragment = FragmentFactory.getInstance(FragmentFactory.FragmentType.UserBoards, iuiloader, novArgs);
				break;
			case 2:
				fragment = FragmentFactory.getInstance(FragmentFactory.FragmentType.SearchUser, mStrSearch, UserListAdapter.UserListViewTheme.White);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
		
	}
}
