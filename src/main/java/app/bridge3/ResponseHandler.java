package app.bridge3;

import app.callback.CoroutineBlock;

public interface ResponseHandler {
    /**
     * Takes only a CoroutineBlock, so no request data is passed in.
     */
    public void handleResponse(CoroutineBlock callback);
}
