package com.huaban.android.kit;

import android.content.Context;

/**
 * Holds the app's remote configuration for the screens.
 */
public class AppConfigManager {
	private Context mContext;

	public AppConfigManager(Context ctx) {
		mContext = ctx;
	}
}
