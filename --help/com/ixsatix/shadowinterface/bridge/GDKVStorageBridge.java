package com.ixsatix.shadowinterface.bridge;

import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage;

/**
 * Named key-value stores, looked up through ShadowManager.getGDKVStorageBridge().
 */
public interface GDKVStorageBridge {
    /** The store of the given name, shared by all users. */
    AbsShadowGDKVStorage getInstance(String name);

    /** The store of the given name, shared by all users when isGlobal, else the current user's. */
    AbsShadowGDKVStorage getInstance(boolean isGlobal, String name);

    /** The file-backed store of the given name, never the native core's one. */
    AbsShadowGDKVStorage getNativeInstance(boolean isGlobal, String name, String sharedPreferencesName);
}
