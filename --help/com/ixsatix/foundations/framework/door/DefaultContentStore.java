package com.ixsatix.foundations.framework.door;

import com.ixsatix.shadowinterface.manager.ShadowManager;

/**
 * Keeps the door list in the app's key-value storage ("door"), so it survives restarts.
 */
public class DefaultContentStore implements ContentStore {

    private static final String STORE = "door";
    private static final String KEY = "door_content";

    @Override
    public String getContent() {
        return ShadowManager.getGDKVStorageBridge().getInstance(STORE).getString(KEY, null);
    }

    @Override
    public void putContent(String content) {
        ShadowManager.getGDKVStorageBridge().getInstance(STORE).putStringSync(KEY, content);
    }
}
