package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface ScanBridge {
    public void startScan(final Map params, ResultCallback jsCallback);
    /**
     * setCallback takes a ListenerBridge, not a result callback.
     */
    public void setCallback(ListenerBridge callback);
}
