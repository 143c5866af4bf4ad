/*
 * Base activity for these screens. It fetches the AppContext singleton and its UI loader on first
 * use and caches them, returns the current user from the API helper, and reports resume and pause
 * to MobclickAgent.
 */
package com.huaban.android.activity;

import android.app.Activity;
import android.content.Context;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.UILoader;
import com.huaban.api.model.User;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;

public class HBActivity extends RoboActivity {

	private AppContext mAppContext;

	private UILoader mUILoader;

	protected Activity getAct() {
		return this;
	}

	protected Context getThis() {
		return this;
	}

	protected Context getContext() {
		return this;
	}

	public AppContext getAppContext() {
		// Looked up on the first call and reused afterwards.
		if (mAppContext == null) {
			mAppContext = AppContext.getInstance(this);
		}
		return mAppContext;
	}

	public UILoader getUILoader() {
		if (mUILoader == null) {
			// Goes through getAppContext, so the cached context is filled in if it has not been
			// yet.
			mAppContext = getAppContext();
			mUILoader = mAppContext.getUILoader();
		}
		return mUILoader;
	}

	public User getCurrentUser() {
		return getAppContext().getHBAPIHelper().getUser();
	}

	public boolean isCurrentUser(String userid) {
		// False when nobody is logged in, so the ids are compared only when a user is present.
		return getCurrentUser() != null
				&& getCurrentUser().userid.equals(userid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
