package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AppBridge {
    public void setCallback(LoginBridge callback);
    public void getAppState(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setAppState(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void onEvent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void emitEvent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * Takes no arguments and, unlike most post methods, declares no JSONException.
     */
    void postAgreePrivacyPolicyEvent();
}
