package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface DocumentBridge {
    /**
     * setCallback takes a StorageBridge. The five document calls take maps and jsCallback.
     */
    public void setCallback(StorageBridge callback);
    public void openDocument(final Map params, ResultCallback jsCallback);
    public void closeDocument(final Map params, ResultCallback jsCallback);
    public void saveDocument(final Map params, ResultCallback jsCallback);
    public void syncDocument(final Map params, ResultCallback jsCallback);
    public void deleteDocument(final Map params, ResultCallback jsCallback);
}
