package app.bridge3;

import java.util.Map;

import org.json.JSONException;

import app.callback.ResultCallback;

public interface SessionBridge {
    /**
     * login, logout and refreshToken match AppEventBridge signatures, so one method each can serve
     * both interfaces.
     */
    public void login(final Map params, ResultCallback callback);
    public void logout(final Map params, ResultCallback jsCallback);
    public void refreshToken(final Map params, ResultCallback jsCallback);
    public void checkSession(final Map params, ResultCallback jsCallback);

    void postRefreshTeamSpaceEvent() throws JSONException;
}
