package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface ImageBridge {
    public void setCallback(CoroutineBlock callback);
    public void pickImage(String params, ResultCallback callback);
    /**
     * saveImage takes a url and a local path, both as Strings.
     */
    public void saveImage(String url, String local, ResultCallback callback);
}
