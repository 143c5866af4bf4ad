package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface KeyboardBridge {
    public void registerProvider(LoadCallback callback);
    public void hideKeyboard(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * Unlike most post methods here, this one declares no JSONException.
     */
    public void postSoftKeyboardDidChangeEvent(@NotNull Number result);
}
