package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface WebViewBridge {
    /**
     * setCallback takes an AlbumBridge. The five page calls each take a map and jsCallback.
     */
    public void setCallback(AlbumBridge callback);
    public void reload(final Map params, ResultCallback jsCallback);
    public void goBack(final Map params, ResultCallback jsCallback);
    public void goForward(final Map params, ResultCallback jsCallback);
    public void stopLoading(final Map params, ResultCallback jsCallback);
    public void setWebTitle(final Map params, ResultCallback jsCallback);
}
