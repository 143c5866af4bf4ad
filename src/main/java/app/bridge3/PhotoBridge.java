package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface PhotoBridge {
    /**
     * A single call that takes a params map and returns its result through jsCallback.
     */
    public void savePhoto(final Map params, ResultCallback jsCallback);
}
