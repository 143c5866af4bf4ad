/*
 * Shows a four-page onboarding pager. The first three pages are static layouts inflated from
 * resources, and the fourth page comes from GuideView. That last page holds the Weibo and Tencent
 * sign-in managers, so results returned to this activity are passed on to their SDK handlers.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.huaban.android.R;
import com.huaban.android.view.GuideView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends HBActivity {

	public static final String TAG = "GuideActivity";

	@InjectView(R.id.viewpager)
	ViewPager mViewPager;

	GuideAdapter mAdapter;

	GuideView mGuideView;

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, GuideActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new GuideAdapter();
		// The array length is the page count reported by getCount, so adding a page means growing
		// the array and filling the new slot.
		View[] views = new View[4];
		views[0] = View.inflate(getThis(), R.layout.view_guide_0, null);
		views[1] = View.inflate(getThis(), R.layout.view_guide_1, null);
		views[2] = View.inflate(getThis(), R.layout.view_guide_2, null);
		// Kept in a field because onActivityResult needs its sign-in managers.
		mGuideView = new GuideView(getAct());
		views[3] = mGuideView.getView();
		mAdapter.mViews = views;
		mViewPager.setAdapter(mAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null check skips any handler that has not been created; when both exist, both receive
		// the same result.
		if (mGuideView.getSinaMan().mSsoHandler != null) {
			mGuideView.getSinaMan().mSsoHandler.authorizeCallBack(requestCode,
					resultCode, data);
		}
		if (mGuideView.getTencentMan().getTencent() != null) {
			mGuideView.getTencentMan().getTencent()
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Serves pre-built views instead of creating them on demand. instantiateItem adds the stored
	 * view for a position and destroyItem removes it, so the same view object comes back when a
	 * page is revisited.
	 */
	class GuideAdapter extends PagerAdapter {

		View[] mViews;

		@Override
		public int getCount() {
			return mViews.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			View view = mViews[position];
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews[position];
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as its key, so an identity check is enough.
			return view == object;
		}

	}

}
