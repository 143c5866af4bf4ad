package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface MediaBridge {
    /**
     * deleteMedia replies through a ResultCallback. saveMedia and loadMedia share one argument
     * list and reply through a CoroutineBlock.
     */
    public void deleteMedia(String path, ResultCallback callback);
    public void saveMedia(String params, String extra, Boolean flag, String option, CoroutineBlock callback);
    public void loadMedia(String params, String extra, Boolean flag, String option, CoroutineBlock callback);
}
