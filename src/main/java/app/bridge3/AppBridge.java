package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface AppBridge {
    public void setCallback(LoginBridge callback);
    public void getAppState(final Map params, ResultCallback jsCallback);
    public void setAppState(final Map params, ResultCallback jsCallback);
    public void onEvent(final Map params, ResultCallback jsCallback);
    public void emitEvent(final Map params, ResultCallback jsCallback);

    /**
     * Takes no arguments and, unlike most post methods, declares no JSONException.
     */
    void postAgreePrivacyPolicyEvent();
}
