package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.callback.ResultCallback;

public interface HuabanUploadBridge {
    public void startUpload(final Map params, ResultCallback jsCallback);
    public void cancelUpload(final Map params, ResultCallback jsCallback);
    public void setCallback(ListBridge callback);

    /**
     * Takes the same arguments as UploadBridge's upload event but declares no JSONException.
     */
    void postHuabanUploadTaskStateChangedEvent(@NotNull String taskId, @NotNull Number state, @NotNull Number progress, @NotNull String id, @NotNull String taskName);
}
