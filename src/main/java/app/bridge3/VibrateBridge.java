package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

/**
 * A single call that takes a params map and returns its result through jsCallback.
 */
public interface VibrateBridge {
    public void vibrate(final Map params, ResultCallback jsCallback);
}
