package com.huaban.android.kit;

/**
 * Times for the screens: how long ago a server time (seconds since 1970) was, and the time of a
 * tap in the log.
 */
public class TimeHelper {
	/** Logs the time of a tap, so that the log tells how long its screen took to open. */
	public static void start() {
		HBLog.i("start : " + System.currentTimeMillis());
	}

	/** "刚刚", "N分钟前", "N小时前" or "N天前"; a time that is no number is shown as it is. */
	public static String getTimeDes(String seconds) {
		long then;
		try {
			then = Long.parseLong(seconds.trim());
		} catch (RuntimeException e) {
			return seconds;
		}
		long minutes = (System.currentTimeMillis() / 1000 - then) / 60;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		return minutes / 60 / 24 + "天前";
	}
}
