package app.bridge3;

import app.callback.CoroutineBlock;

public interface ListenerBridge {
    /**
     * Takes a url String and replies through a CoroutineBlock.
     */
    public void onToast(String url, CoroutineBlock jsCallback);
}
