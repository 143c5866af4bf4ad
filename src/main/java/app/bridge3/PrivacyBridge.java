package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface PrivacyBridge {
    public void getPolicy(final Map params, ResultCallback jsCallback);
    public void setPolicy(final Map params, ResultCallback jsCallback);
    /**
     * setCallback takes a BiometricBridge, not a result callback.
     */
    public void setCallback(BiometricBridge callback);
}
