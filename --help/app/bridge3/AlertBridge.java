package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each show or hide call takes a params map and replies through jsCallback.
 */
public interface AlertBridge {
    public void showAlert(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showConfirm(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showPrompt(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showToast(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showLoading(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void hideLoading(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showActionSheet(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showDatePicker(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showPicker(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    void postFontDownloadProgressDidChangeEvent(@NotNull String fontName, @NotNull Number progress) throws JSONException;
}
