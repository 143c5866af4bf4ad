package com.huaban.api.model.config;

import com.huaban.api.model.JSONHelp;

import java.io.Serializable;

import org.json.JSONObject;

public class Splash implements Serializable {

	public static final String VERSION = "version";
	public static final String OVERTIME = "overtime";
	public static final String HDPI = "hdpi";
	public static final String XHDPI = "xhdpi";
	public static final String MDPI = "mdpi";
	public static final String LDPI = "ldpi";

	public String mSplashVersion;
	public int mSplashOverTime;
	public String mSplashBGLdpi;
	public String mSplashBGHdpi;
	public String mSplashBGMdpi;
	public String mSplashBGXHdpi;

	/**
	 * Throws on null input, so the caller must supply the splash object.
	 */
	public static Splash parse(JSONObject json) {
		if (json == null)
			throw new IllegalArgumentException("the splash jsonobject is null");
		Splash splash = new Splash();
		JSONHelp jhelp = new JSONHelp(json);
		splash.mSplashVersion = jhelp.getStringDefault(VERSION);
		splash.mSplashOverTime = jhelp.getIntDefault(OVERTIME);
		splash.mSplashBGHdpi = jhelp.getStringDefault(HDPI);
		splash.mSplashBGLdpi = jhelp.getStringDefault(LDPI);
		splash.mSplashBGMdpi = jhelp.getStringDefault(MDPI);
		splash.mSplashBGXHdpi = jhelp.getStringDefault(XHDPI);
		return splash;
	}

	// picks the splash image by screen width; non-positive widths fall back to mdpi
	public String getImgUrl(int width) {
		// Width ranges map as follows: 1–300 to ldpi, 301–400 to mdpi, 401–600 to hdpi, above 600
		// to xhdpi. For example, 480 picks hdpi.
		String result;
		if (width <= 0) {
			result = mSplashBGMdpi;
		} else if (width > 0 && width <= 300) {
			result = mSplashBGLdpi;
		} else if (width > 300 && width <= 400) {
			result = mSplashBGMdpi;
		} else if (width > 400 && width <= 600) {
			result = mSplashBGHdpi;
		} else if (width > 600) {
			result = mSplashBGXHdpi;
		} else {
			result = mSplashBGMdpi;
		}
		return result;
	}

	/**
	 * Returns true only when the other splash is non-null and its version differs. Its
	 * mSplashVersion must be non-null, since equals is called on it.
	 */
	public boolean changeSplashVersion(Splash splash){
		if(splash != null && !splash.mSplashVersion.equals(mSplashVersion))
			return true;
		else
			return false;
	}
}
