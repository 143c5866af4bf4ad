package com.huaban.android.kit;

import android.text.TextUtils;

/**
 * Splits an action URL as a pushed notice's is split: a web page, an apk to download, or an
 * in-app "huaban://mobile/<action>/<content>" address of a pin, board or user.
 */
public class HuabanUrlUtils {
	private static final String HUABAN_URL = "huaban://mobile/";

	public String mUrl;
	public String mHuabanAction;
	public String mHuabanContent;

	public HuabanUrlUtils(String url) {
		mUrl = url == null ? "" : url;
		if (mUrl.startsWith(HUABAN_URL)) {
			String[] params = mUrl.substring(HUABAN_URL.length()).split("/");
			mHuabanAction = params[0];
			mHuabanContent = params.length > 1 ? params[1] : null;
		}
	}

	public boolean isApk() {
		return mUrl.startsWith("http") && mUrl.toLowerCase().endsWith(".apk");
	}

	public boolean isAHttpUrl() {
		return mUrl.startsWith("http");
	}

	public boolean isPinsAction() {
		return !TextUtils.isEmpty(mHuabanAction) && mHuabanAction.equals("pins");
	}

	public boolean isBoardsAction() {
		return !TextUtils.isEmpty(mHuabanAction) && mHuabanAction.equals("boards");
	}

	public boolean isUsersAction() {
		return !TextUtils.isEmpty(mHuabanAction) && mHuabanAction.equals("users");
	}
}
