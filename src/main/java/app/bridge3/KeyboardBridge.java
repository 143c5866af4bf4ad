package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.callback.ResultCallback;

public interface KeyboardBridge {
    public void setCallback(LoadCallback callback);
    public void hideKeyboard(final Map params, ResultCallback jsCallback);

    /**
     * Unlike most post methods here, this one declares no JSONException.
     */
    public void postSoftKeyboardDidChangeEvent(@NotNull Number result);
}
