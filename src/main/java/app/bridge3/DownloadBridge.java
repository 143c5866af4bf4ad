package app.bridge3;

import app.callback.ResultCallback;

public interface DownloadBridge {
    public void startDownload(String url, ResultCallback callback);
    /**
     * cancelDownload takes no url, unlike startDownload and removeDownload.
     */
    public void cancelDownload(ResultCallback callback);

    void setProgress(String progress, Number progress1, ResultCallback callback);

    public void removeDownload(String url, ResultCallback callback);
}
