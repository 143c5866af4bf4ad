package com.huaban.api.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Unread implements Serializable {

	private static final long serialVersionUID = 1L;

	public int mUnreadMentions;
	public int mUnreadFeeds;

	/**
	 * Returns null for null input.
	 */
	public static Unread parase(JSONObject job) {
		Unread un;
		if (job == null) {
			un = null;
		} else {
			un = new Unread();
			JSONHelp jhelp = new JSONHelp(job);
			// Counts that are absent or JSON null read as 0.
			un.mUnreadMentions = jhelp.getIntDefault("unread_mentions");
			un.mUnreadFeeds = jhelp.getIntDefault("unread_feeds");
		}
		return un;
	}
}
