package app.bridge3;

import app.callback.CoroutineBlock;

public interface ReadyListener {
    /**
     * Same signature as ListBridge.onReady, so one method can implement both.
     */
    public void onReady(CoroutineBlock callback);
}
