/*
 * Shows search results for a query within one category, with a title and a two-button toggle
 * between pins and boards. Category and query come from the arguments. Once the base class signals
 * the first load, the title is set and the pin button is checked. Each checked-change then swaps a
 * fresh result fragment into the child container.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.api.model.Category;

public class SearchCategoryFragment extends LazyReplaceHBFragment {

	Category mCategory;
	String mQuery;
	
	TextView mTvTitle;
	RadioGroup mRgSearchCategory;
	RadioButton mBtnSearchPin;
	RadioButton mBtnSearchBoard;
	
	/**
	 * The action goes in through putAction so the base class can choose how the first load is
	 * deferred; category and query are read back in onCreate.
	 */
	public static SearchCategoryFragment newInstance(ActionOfReplace action, Category category, String query){
		SearchCategoryFragment fragment = new SearchCategoryFragment();
		Bundle b = new Bundle();
		putAction(b, action);
		b.putSerializable("category", category);
		b.putString("query", query);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mCategory = (Category) args.getSerializable("category");
			mQuery = args.getString("query");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_category, null);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mRgSearchCategory = (RadioGroup) view
				.findViewById(R.id.rg_search_category);
		mBtnSearchPin = (RadioButton) view.findViewById(R.id.btn_search_pin);
		mBtnSearchBoard = (RadioButton) view.findViewById(R.id.btn_search_board);
		view.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.shareSlidingMenu().toggle();
					}
				});
		mRgSearchCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every change builds a new loader and fragment and replaces whatever the
				// container held, so switching back and forth reloads from scratch. mCategory must
				// be non-null here, since its categoryUrl is read in both branches.
				switch (checkedId) {
				case R.id.btn_search_pin:
					ArgsLazyPtrPlaListView args = new ArgsLazyPtrPlaListView();
					args.mIUILoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.SearchCategoryPins, 
							mCategory.categoryUrl, mQuery);
					// Pins go into a full waterfall list whose pull gesture is only offered at the
					// end of the list.
					args.mMode = PullToRefreshBase.Mode.PULL_FROM_END;
					args.mType = WaterfallAdapter.WaterfallAdapterType.Full;

					Fragment fragment = FragmentFactory.getInstance(FragmentFactory.FragmentType.LazyPtrPlaListView, args);
					FragmentTransaction ft = SearchCategoryFragment.this
							.getChildFragmentManager().beginTransaction();

					ft.replace(R.id.layout_search_category_contain, fragment);
					ft.commit();
					break;
				case R.id.btn_search_board:
					FragmentTransaction boardTransaction = getChildFragmentManager().beginTransaction();
					
					IUILoader uiloader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.SearchCategoryBoards, 
							mCategory.categoryUrl, 
							mQuery);
					Fragment boardsFragment = FragmentFactory.getInstance(FragmentFactory.FragmentType.UserBoards, uiloader );
					
					boardTransaction.replace(R.id.layout_search_category_contain, 
							boardsFragment
							);
					boardTransaction.commit();
					break;
				default:
					break;
				}
			}
		});
		return view;
	}
	
	@Override
	public void onFirstViewCreatedComplete() {
		// getString needs an attached fragment, so a literal fallback title is used otherwise;
		// both give the same shape: a leading word, the quoted category-query pair, then a
		// trailing word.
		if(isAdded()){
			mTvTitle.setText(getString(R.string.search_category_search) + "\"" + 
				mCategory.categoryName + "-" + mQuery + "\"" + getString(R.string.search_category_result));
		}else{
			mTvTitle.setText("搜索" + "\"" + 
					mCategory.categoryName + "-" + mQuery + "\"结果");
		}
		// Checking the pin button fires onCheckedChanged above, which puts the pin list in place;
		// this is how the first results load.
		mRgSearchCategory.check(R.id.btn_search_pin);
	}

}
