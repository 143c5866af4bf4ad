package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface NavigationBridge {
    public void setCallback(RouterBridge2 callback);
    public void push(final Map params, ResultCallback jsCallback);
    public void pop(final Map params, ResultCallback jsCallback);
    public void replace(final Map params, ResultCallback jsCallback);
    public void popToRoot(final Map params, ResultCallback jsCallback);
    /**
     * navigateTo takes the url directly, while the other calls take a params map.
     */
    public void navigateTo(final String url, ResultCallback jsCallback);
    public void presentModal(final Map params, ResultCallback jsCallback);
    public void dismissModal(final Map params, ResultCallback jsCallback);
    public void setTitle(final Map params, ResultCallback jsCallback);

    /**
     * Both events take a String that is non-null by annotation only, and both may throw
     * JSONException.
     */
    void postNavigateDidBackEvent(@NotNull String pageId) throws JSONException;

    void postNavigateDidChangeEvent(@NotNull String url) throws JSONException;
}
