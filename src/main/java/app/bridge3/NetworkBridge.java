package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface NetworkBridge {
    /**
     * setCallback takes a CropBridge, not a result callback.
     */
    public void setCallback(CropBridge callback);
    public void requestNetwork(final Map params, ResultCallback jsCallback);
}
