/*
 * Every factory after the first reads the same stored string back, so getDeviceUuid gives one
 * value across instances and runs until the app's data is cleared.
 */
package com.huaban.android.kit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id: made once at random and kept in the preferences.
 */
public class DeviceUuidFactory {
	private static final String PREFS = "device_id";
	private final UUID mUuid;

	public DeviceUuidFactory(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before the constructor returns.
			prefs.edit().putString("device_id", id).commit();
		}
		mUuid = UUID.fromString(id);
	}

	public UUID getDeviceUuid() {
		return mUuid;
	}
}
