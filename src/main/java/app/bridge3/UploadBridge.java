package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface UploadBridge {
    public void setCallback(MediaBridge callback);
    public void startUpload(final Map params, ResultCallback jsCallback);
    public void cancelUpload(final Map params, ResultCallback jsCallback);
    public void retryUpload(final Map params, ResultCallback jsCallback);

    /**
     * All five arguments are non-null by annotation only. state and progress are Numbers of any
     * numeric kind.
     */
    void postUploadTaskStateChangedEvent(@NotNull String taskId, @NotNull Number state, @NotNull Number progress, @NotNull String id, @NotNull String taskName) throws JSONException;
}
