package download.callback;

public interface DownloadListener {
    /**
     * This interface does not fix the scale of progress.
     */
    void onProgress(float progress);

    void onSuccess(String url);

    void onError(String message);
}
