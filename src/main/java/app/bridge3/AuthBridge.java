package app.bridge3;

import app.callback.CoroutineBlock;

public interface AuthBridge {
    public void setCallback(CoroutineBlock jsCallback);
    /**
     * These three take String params rather than maps, and reply through a CoroutineBlock.
     */
    public void authenticate(String params, CoroutineBlock jsCallback);
    public void register(String params, CoroutineBlock jsCallback);
    public void resetPassword(String params, CoroutineBlock jsCallback);
}
