package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DownloadTaskBridge {
    public void setCallback(FileUploadBridge callback);
    public void startTask(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void pauseTask(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void resumeTask(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * Declares no JSONException. All four arguments are non-null by annotation only, and status is
     * a Number.
     */
    void postDownloadTaskStateChangedEvent(@NotNull String taskId, @NotNull Number status, @NotNull String url, @NotNull String msg);
}
