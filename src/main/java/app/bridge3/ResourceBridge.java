package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface ResourceBridge {
    /**
     * setCallback takes a ReadyListener, not a result callback.
     */
    public void setCallback(ReadyListener callback);
    public void loadResource(final Map params, ResultCallback jsCallback);
}
