/*
 * Shows one category's pins in a pull-to-refresh multi-column list, in one of the three modes of
 * CategoryType. newInstance stores the action and a serialized ArgsCategoryFragment, which
 * onCreate reads back into mArgs. onCreateView sets the title and right button from the mode,
 * attaches the header and adapter, and hides the list. onFirstViewCreatedComplete sets the sliding
 * menu, runs the first load, and shows the list only after a successful result. Pull-down and
 * pull-up then reload through the same IUILoader from the args, and every successful result is put
 * into the one shared adapter.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LazyPullToRefreshPLAListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.view.NoResultView;
import com.huaban.api.model.Pin;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;

// 在这里这个Fragment里统一处理了三种情况
public class CategoryFragment extends LazyReplaceHBFragment implements LazyPtrPlaListViewAdapter {

	/**
	 * The mode sets both the right button and the sliding menu. CategoryWithoutSub hides the
	 * button and shows the main menu. The other two show the button, which toggles the second
	 * menu, and ask for the sub-category menu. Only CategoryWithSub also asks the menu to display
	 * sub-categories after the first successful load.
	 */
	public enum CategoryType {
		CategoryWithoutSub, CategoryWithSub, SubCategory
	}

	/**
	 * This is filled only from the "args" bundle entry in onCreate. onCreateView and the later
	 * callbacks read it without a null check, so the fragment has to be built through newInstance.
	 */
	private ArgsCategoryFragment mArgs;

	private TextView mTvTitle;
	private Button mBtnRight;
	private LazyPullToRefreshPLAListView mLazyPtrPlaListView;
	/**
	 * All three load callbacks share this adapter. Each success puts the whole returned list into
	 * mPins, then notifies the adapter.
	 */
	private WaterfallAdapter mAdapter;

	public static CategoryFragment newInstance(ActionOfReplace action,
			ArgsCategoryFragment args) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle bundle = new Bundle();
		putAction(bundle, action);
		// The "args" key must match the one read in onCreate. The args object goes into the bundle
		// as a Serializable.
		bundle.putSerializable("args", args);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mArgs = (ArgsCategoryFragment) bundle.getSerializable("args");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_with_sub, null);
		mLazyPtrPlaListView = (LazyPullToRefreshPLAListView) view
				.findViewById(R.id.lazy_ptr_pla_listview);
		mBtnRight = (Button) view.findViewById(R.id.btn_right);
		view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.toggleSlidingMenu(getRefAct());
			}
		});
		// CategoryWithSub and SubCategory fall through to the same case, so both show the right
		// button and make it toggle the second sliding menu.
		switch (mArgs.mType) {
		case CategoryWithoutSub:
			mBtnRight.setVisibility(View.GONE);
			break;
		case CategoryWithSub:
		case SubCategory:
			mBtnRight.setVisibility(View.VISIBLE);
			mBtnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.toggleSecondeSlidingMenu(getRefAct());
				}
			});
			break;
		}
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mTvTitle.setText(mArgs.mTitle);

		// The header is added before the adapter is set a few lines below. In this class
		// getHeadView always inflates a padding view.
		View headView = getHeadView();
		if (headView != null) {
			mLazyPtrPlaListView.getRefreshableView().addHeaderView(headView);
		}

		mLazyPtrPlaListView.setScrollingWhileRefreshingEnabled(false);
		// The list stays invisible until the first successful load in onFirstViewCreatedComplete.
		// If that load fails, nothing here makes it visible.
		mLazyPtrPlaListView.setVisibility(View.INVISIBLE);
		mAdapter = new WaterfallAdapter(getRefAct());
		mAdapter.setMCAdapterType(getWaterfallAdapterType());
		mLazyPtrPlaListView.setAdapter(mAdapter);
		// The mode is BOTH, from getPtrMode. That is why the listener is an OnRefreshListener2
		// with separate handlers for pulling down and pulling up.
		mLazyPtrPlaListView.setMode(getPtrMode());
		mLazyPtrPlaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MultiColumnListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<MultiColumnListView> refreshView) {
				// getCurrent uses the same IUILoader as the first load. On success it swaps in the
				// new pin list and sets that loader again as the adapter's more loader.
				getAppContext()
						.getUILoader()
						.getCurrent(getIUILoader(),
								new UICallback<ArrayList<Pin>>() {

									@Override
									public void onPre(UIResult<ArrayList<Pin>> result) {
									}

									@Override
									public void onPost(
											UIResult<ArrayList<Pin>> result,
											ArrayList<Pin> object) {
										// onRefreshComplete is reached on success and on failure.
										if (result.hasEx()) {
											result.getEx().printStackTrace();
											mLazyPtrPlaListView.onRefreshComplete();
										} else {
											mAdapter.mPins = object;
											mAdapter.notifyDataSetChanged();
											mAdapter.setMoreLoader(getIUILoader());
											mLazyPtrPlaListView
													.onRefreshComplete();
										}
									}
								});
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<MultiColumnListView> refreshView) {
				// getOlder is handled like pull-down. The returned list is assigned to mPins as a
				// whole, and the refresh ends on both success and failure.
				getAppContext()
						.getUILoader()
						.getOlder(getIUILoader(),
								new UICallback<ArrayList<Pin>>() {

									@Override
									public void onPre(UIResult<ArrayList<Pin>> result) {
									}

									@Override
									public void onPost(
											UIResult<ArrayList<Pin>> result,
											ArrayList<Pin> object) {
										if (result.hasEx()) {
											result.getEx().printStackTrace();
											mLazyPtrPlaListView.onRefreshComplete();
										} else {
											mAdapter.mPins = object;
											mAdapter.notifyDataSetChanged();
											mAdapter.setMoreLoader(getIUILoader());
											mLazyPtrPlaListView
													.onRefreshComplete();
										}
									}
								});
			}
		});

		return view;
	}

	@Override
	public void onFirstViewCreatedComplete() {
		// 根据mType状态来尝试打开或关闭相关侧边栏
		switch (mArgs.mType) {
		case CategoryWithoutSub:
			MainActivity.controlSlidingMenu(getRefAct(),
					MainActivity.SMAction.ShowMenu);
			break;
		case CategoryWithSub:
			MainActivity.controlSlidingMenu(getRefAct(),
					MainActivity.SMAction.ShowSubCategoryMenu);
			break;
		case SubCategory:
			MainActivity.controlSlidingMenu(getRefAct(),
					MainActivity.SMAction.ShowSubCategoryMenu);
			break;
		}

		// This runs the first load with execute, unlike the pull handlers. It is the only path
		// that creates a NoResultView and makes the list visible.
		getAppContext().getUILoader().execute(getIUILoader(),
				new UICallback<ArrayList<Pin>>() {
					// The view is created in onPre, so onPost depends on onPre having run first.
					// On failure the stack trace is printed and this view is left untouched.
					NoResultView nov = null;

					@Override
					public void onPre(UIResult<ArrayList<Pin>> result) {
						nov = new NoResultView(getRefAct(), getView());
					}

					@Override
					public void onPost(UIResult<ArrayList<Pin>> result,
							ArrayList<Pin> object) {
						if (result.hasEx()) {
							result.getEx().printStackTrace();
						} else {
							mAdapter.mPins = object;
							mAdapter.notifyDataSetChanged();
							mAdapter.setMoreLoader(getIUILoader());
							// Only in this mode is the sub-category list for mArgs.mCategory
							// displayed, and only once pins have arrived.
							if (mArgs.mType == CategoryType.CategoryWithSub) {
								MainActivity.controlSlidingMenu(
										getRefAct(),
										MainActivity.SMAction.DisplaySubCategory,
										mArgs.mCategory);
							}

							// A null or empty list calls noPins. Otherwise destory is called. With
							// 0 pins the list is still made visible, behind the no-result view.
							if (object == null || object.size() == 0) {
								nov.noPins();
							} else {
								nov.destory();
							}

							mLazyPtrPlaListView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	protected void onAddedFragmentPopBackStack() {
		// The same mode-to-menu mapping as in onFirstViewCreatedComplete is applied again when the
		// fragment comes back from the back stack, after the parent's handling.
		super.onAddedFragmentPopBackStack();
		// 从栈里出来时控制侧边栏
		switch (mArgs.mType) {
		case CategoryWithoutSub:
			MainActivity.controlSlidingMenu(getRefAct(),
					MainActivity.SMAction.ShowMenu);
			break;
		case CategoryWithSub:
			MainActivity.controlSlidingMenu(getRefAct(),
					MainActivity.SMAction.ShowSubCategoryMenu);
			break;
		case SubCategory:
			MainActivity.controlSlidingMenu(getRefAct(),
					MainActivity.SMAction.ShowSubCategoryMenu);
			break;
		}
	}

	@Override
	public View getHeadView() {
		View view = View.inflate(getRefAct(), R.layout.view_ptr_pla_padding, null);
		return view;
	}

	@Override
	public IUILoader getIUILoader() {
		// This returns null when the args are missing or have no loader. The null is then passed
		// unchanged to every UILoader call in this class.
		if (mArgs != null && mArgs.mLoader != null) {
			return mArgs.mLoader;
		}

		return null;
	}

	@Override
	public PullToRefreshBase.Mode getPtrMode() {
		return PullToRefreshBase.Mode.BOTH;
	}

	@Override
	public WaterfallAdapter.WaterfallAdapterType getWaterfallAdapterType() {
		return WaterfallAdapter.WaterfallAdapterType.Full;
	}

}
