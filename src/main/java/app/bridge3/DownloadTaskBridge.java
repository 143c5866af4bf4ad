package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.callback.ResultCallback;

public interface DownloadTaskBridge {
    public void setCallback(FileUploadBridge callback);
    public void startTask(final Map params, ResultCallback jsCallback);
    public void pauseTask(final Map params, ResultCallback jsCallback);
    public void resumeTask(final Map params, ResultCallback jsCallback);
    /**
     * Declares no JSONException. All four arguments are non-null by annotation only, and status is
     * a Number.
     */
    void postDownloadTaskStateChangedEvent(@NotNull String taskId, @NotNull Number status, @NotNull String url, @NotNull String msg);
}
