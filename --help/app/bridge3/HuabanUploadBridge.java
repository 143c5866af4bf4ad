package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface HuabanUploadBridge {
    public void startUpload(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void cancelUpload(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setCallback(ListBridge callback);

    /**
     * Takes the same arguments as UploadBridge's upload event but declares no JSONException.
     */
    void postHuabanUploadTaskStateChangedEvent(@NotNull String taskId, @NotNull Number state, @NotNull Number progress, @NotNull String id, @NotNull String taskName);
}
