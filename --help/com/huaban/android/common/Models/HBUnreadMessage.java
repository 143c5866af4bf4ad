package com.huaban.android.common.Models;

public class HBUnreadMessage {

	/**
	 * int counts that default to 0, so a missing count looks the same as nothing unread.
	 */
	private int unreadMessage;
	private int unreadFeeds;

	public int getUnreadFeeds() {
		return unreadFeeds;
	}

	public int getUnreadMessage() {
		return unreadMessage;
	}

	public void setUnreadFeeds(int unreadFeeds) {
		this.unreadFeeds = unreadFeeds;
	}

	public void setUnreadMessage(int unreadMessage) {
		this.unreadMessage = unreadMessage;
	}

}
