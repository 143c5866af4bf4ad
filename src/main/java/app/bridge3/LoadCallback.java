package app.bridge3;

import app.callback.CoroutineBlock;

public interface LoadCallback {
    /**
     * Takes only a CoroutineBlock, so no load data is passed in.
     */
    public void onLoaded(CoroutineBlock callback);
}
