package app.bridge3;

import java.util.Map;

import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SessionBridge {
    /**
     * login, logout and refreshToken match AppEventBridge signatures, so one method each can serve
     * both interfaces.
     */
    public void login(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> callback);
    public void logout(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void refreshToken(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void checkSession(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    void postRefreshTeamSpaceEvent() throws JSONException;
}
