/*
 * Parses the app configuration by passing its android_default, event and banner objects to Splash,
 * Event and Banner, in that order. A null root throws. If getJOBDefault yields null for splash or
 * event, parsing also throws, while a null banner object only leaves mBanner null.
 */
package com.huaban.api.model.config;

import com.huaban.api.model.JSONHelp;

import java.io.Serializable;

import org.json.JSONObject;

public class AppConfig implements Serializable {

	public Splash mSplash;
	public Banner mBanner;
	public Event mEvent;

	public static AppConfig parse(JSONObject json) {
		if (json == null)
			throw new IllegalArgumentException("the config jsonobject is null");
		AppConfig config = new AppConfig();
		JSONHelp jhelp = new JSONHelp(json);

		JSONObject splash = jhelp.getJOBDefault("android_default");
		config.mSplash = Splash.parse(splash);

		JSONObject event = jhelp.getJOBDefault("event");
		config.mEvent = Event.parse(event);

		JSONObject banner = jhelp.getJOBDefault("banner");
		config.mBanner = Banner.parse(banner);

		return config;
	}
}
