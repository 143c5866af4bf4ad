package com.huaban.android.kit;

import android.content.Context;

import com.huaban.android.AppContext;
import com.huaban.api.APIException;
import com.huaban.api.model.config.AppConfig;

/**
 * Holds the app's remote configuration for the screens: the splash, the home banner's ads and the
 * event. refreshConfig asks the API for it; until an answer came, getConfig throws.
 */
public class AppConfigManager {
	/** Where the app's configuration is asked for (its host follows the API host setting). */
	public static final String CONFIG_URL = "http://api.huaban.com/config/android";

	private Context mContext;
	private AppConfig mConfig;

	public AppConfigManager(Context ctx) {
		mContext = ctx;
	}

	public static class ConfigNotFoundException extends Exception {
	}

	public void refreshConfig(Context ctx) {
		AppContext.getInstance(ctx).getHBAPIHelper().getAPI().getOtherAPI().getConfig(CONFIG_URL,
				new OnRequestListener() {
					@Override
					public void onCompleted(Object... ob) {
						mConfig = (AppConfig) ob[0];
					}

					@Override
					public void onFailed(APIException e) {
						HBLog.e("config", "refresh failed: " + e.getMessage());
					}
				});
	}

	public AppConfig getConfig() throws ConfigNotFoundException {
		if (mConfig == null) throw new ConfigNotFoundException();
		return mConfig;
	}
}
