package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

/**
 * Each show or hide call takes a params map and replies through jsCallback.
 */
public interface AlertBridge {
    public void showAlert(final Map params, ResultCallback jsCallback);
    public void showConfirm(final Map params, ResultCallback jsCallback);
    public void showPrompt(final Map params, ResultCallback jsCallback);
    public void showToast(final Map params, ResultCallback jsCallback);
    public void showLoading(final Map params, ResultCallback jsCallback);
    public void hideLoading(final Map params, ResultCallback jsCallback);
    public void showActionSheet(final Map params, ResultCallback jsCallback);
    public void showDatePicker(final Map params, ResultCallback jsCallback);
    public void showPicker(final Map params, ResultCallback jsCallback);

    void postFontDownloadProgressDidChangeEvent(@NotNull String fontName, @NotNull Number progress) throws JSONException;
}
