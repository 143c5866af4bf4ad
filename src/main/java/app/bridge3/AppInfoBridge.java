package app.bridge3;

import app.callback.CoroutineBlock;

public interface AppInfoBridge {
    /**
     * Takes a plain String key and replies through a CoroutineBlock.
     */
    public void getAppInfo(String key, CoroutineBlock callback);
}
