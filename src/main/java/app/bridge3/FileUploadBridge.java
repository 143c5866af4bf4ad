package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface FileUploadBridge {
    public void downloadFile(String url, String path, CoroutineBlock callback);
    /**
     * deleteFile replies through a ResultCallback, while the two transfers reply through a
     * CoroutineBlock.
     */
    public void deleteFile(String path, ResultCallback callback);
    public void uploadFile(String url, String path, CoroutineBlock callback);
}
