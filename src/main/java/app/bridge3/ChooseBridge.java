package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface ChooseBridge {
    public void chooseFile(String params, String extra, Boolean flag, CoroutineBlock callback);
    /**
     * multiple is an Object, so any type may be passed. flag is a nullable Boolean.
     */
    public void uploadFile(String accept, Object multiple, String extra, Boolean flag, ResultCallback callback);
    public void readFile(String url, CoroutineBlock callback);
}
