package com.huaban.android.common.Models;

import com.google.gson.annotations.SerializedName;

public class HBUnreadsResult {

	/**
	 * The keys differ from the field names, so these annotations alone map unread_dm,
	 * unread_system_dm and last_dm_time. Removing one leaves that field at 0.
	 */
	@SerializedName("unread_dm")
	private long unread;
	@SerializedName("unread_system_dm")
	private long unreadSystem;
	@SerializedName("last_dm_time")
	private long lastTime;

	public long getLastTime() {
		return lastTime;
	}

	public long getUnread() {
		return unread;
	}

	public long getUnreadSystem() {
		return unreadSystem;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setUnread(long unread) {
		this.unread = unread;
	}

	public void setUnreadSystem(long unreadSystem) {
		this.unreadSystem = unreadSystem;
	}

}
