package com.huaban.android.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HBNotificationResult {

	/**
	 * The JSON key is "messages" but the field is named notifications, so this annotation is what
	 * fills it. The list is null when the key is absent.
	 */
	@SerializedName("messages")
	private List<HBNotification> notifications;

	public List<HBNotification> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<HBNotification> notifications) {
		this.notifications = notifications;
	}
}
