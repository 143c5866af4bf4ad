package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface CameraBridge {
    /**
     * setCallback takes an AppInfoBridge, not a result callback.
     */
    public void setCallback(AppInfoBridge callback);
    public void openCamera(final Map params, ResultCallback callback);
}
