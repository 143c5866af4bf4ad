package com.huaban.android;

import android.app.Application;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the oldest app's Application: the loaders' memory cache (by name) and disk cache
 * (serialized objects in the app's files folder, by the same name).
 */
public abstract class AbsHBApp extends Application {
	private final HashMap<String, Object> mMemory = new HashMap<String, Object>();
	private final ArrayList<HBEventCallback> mStackEventCallbacks = new ArrayList<HBEventCallback>();

	/** Hears the stack events that sendStackEvent hands to the callback registered last. */
	public interface HBEventCallback {
		void onDo(Bundle bundle);
	}

	public void registerStackEventCallback(HBEventCallback callback) {
		mStackEventCallbacks.add(callback);
	}

	/** Takes off the callback registered last. */
	public void unRegisterStackEventCallback() {
		if (!mStackEventCallbacks.isEmpty()) {
			mStackEventCallbacks.remove(mStackEventCallbacks.size() - 1);
		}
	}

	public void sendStackEvent(Bundle bundle) {
		if (!mStackEventCallbacks.isEmpty()) {
			mStackEventCallbacks.get(mStackEventCallbacks.size() - 1).onDo(bundle);
		}
	}

	public void setObject(String key, Object obj) {
		mMemory.put(key, obj);
	}

	public Object getObject(String key) {
		return mMemory.get(key);
	}

	public void remove(String key) {
		mMemory.remove(key);
	}

	public boolean fileExist(String name) {
		return getFileStreamPath(name).exists();
	}

	public void writeObject(String name, Serializable obj) {
		try (FileOutputStream fout = new FileOutputStream(getFileStreamPath(name));
				ObjectOutputStream out = new ObjectOutputStream(fout)) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object written under this name, or null when there is none or it can't be read. */
	public Object readObject(String name) {
		File f = getFileStreamPath(name);
		if (!f.exists()) {
			return null;
		}
		try (FileInputStream fin = new FileInputStream(f);
				ObjectInputStream in = new ObjectInputStream(fin)) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
