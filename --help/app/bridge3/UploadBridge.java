package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface UploadBridge {
    public void setCallback(MediaBridge callback);
    public void startUpload(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void cancelUpload(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void retryUpload(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * All five arguments are non-null by annotation only. state and progress are Numbers of any
     * numeric kind.
     */
    void postUploadTaskStateChangedEvent(@NotNull String taskId, @NotNull Number state, @NotNull Number progress, @NotNull String id, @NotNull String taskName) throws JSONException;
}
