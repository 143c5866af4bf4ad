/*
 * Builds MyWebFragment instances whose argument Bundle holds the keys defined in MyUiWebFragment,
 * and FragmentEvent objects that carry the same URL, title and display choices. The shorter
 * fragment factories pass true for login auto refresh. The two-argument form leaves show-title and
 * show-share out, so initData falls back to false for both.
 */
package com.ixsatix.module.ttxs.webview.web.webfragment;

import android.os.Bundle;

import com.ixsatix.shadowinterface.model.FragmentEvent;

public class MyWebFragment extends MyJsWebFragment {

	public MyWebFragment() {

	}

	public static MyWebFragment newInstance(String url, String title) {
		return newInstance(url, title, true);
	}

	public static MyWebFragment newInstance(String url, String title, boolean loginAutoRefresh) {
		MyWebFragment myWebFragment = new MyWebFragment();
		Bundle args = new Bundle();
		args.putString(MyUiWebFragment.ARG_WEB_URL, url);
		args.putString(MyUiWebFragment.ARG_TITLE, title);
		args.putBoolean(MyUiWebFragment.ARG_LOGIN_AUTO_REFRESH, loginAutoRefresh);
		myWebFragment.setArguments(args);
		return myWebFragment;
	}

	public static MyWebFragment newInstance(String url, String title, boolean isShowTitle, boolean isShowShare) {
		return newInstance(url, title, isShowTitle, isShowShare, true);
	}


	public static MyWebFragment newInstance(String url, String title, boolean isShowTitle,
	                                        boolean isShowShare, boolean loginAutoRefresh) {
		MyWebFragment myWebFragment = new MyWebFragment();
		Bundle args = new Bundle();
		args.putString(MyUiWebFragment.ARG_WEB_URL, url);
		args.putString(MyUiWebFragment.ARG_TITLE, title);
		args.putBoolean(MyUiWebFragment.ARG_SHOW_TITLE, isShowTitle);
		args.putBoolean(MyUiWebFragment.ARG_SHOW_SHARE, isShowShare);
		args.putBoolean(MyUiWebFragment.ARG_LOGIN_AUTO_REFRESH, loginAutoRefresh);
		myWebFragment.setArguments(args);
		return myWebFragment;
	}

	/**
	 * Only url and title are set; the other FragmentEvent fields stay as the constructor leaves
	 * them.
	 */
	public static FragmentEvent newEvent(String url, String title) {
		FragmentEvent bean = new FragmentEvent();
		bean.url = url;
		bean.title = title;
		return bean;
	}

	public static FragmentEvent newEvent(String url, String title, boolean isShowTitle, boolean isShowShare) {
		FragmentEvent bean = new FragmentEvent();
		bean.url = url;
		bean.title = title;
		bean.showTitle = isShowTitle;
		bean.showShare = isShowShare;
		return bean;
	}
}
