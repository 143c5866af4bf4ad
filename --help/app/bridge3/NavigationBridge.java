package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NavigationBridge {
    public void setCallback(RouterBridge2 callback);
    public void push(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void pop(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void replace(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void popToRoot(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * navigateTo takes the url directly, while the other calls take a params map.
     */
    public void navigateTo(final String url, Function1<? super BridgeReply, Unit> jsCallback);
    public void presentModal(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void dismissModal(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setTitle(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * Both events take a String that is non-null by annotation only, and both may throw
     * JSONException.
     */
    void postNavigateDidBackEvent(@NotNull String pageId) throws JSONException;

    void postNavigateDidChangeEvent(@NotNull String url) throws JSONException;
}
