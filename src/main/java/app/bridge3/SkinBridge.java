package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface SkinBridge {
    /**
     * Three map-based calls, each answering through jsCallback.
     */
    public void getSkin(final Map params, ResultCallback jsCallback);
    public void setSkin(final Map params, ResultCallback jsCallback);
    public void resetSkin(final Map params, ResultCallback jsCallback);
}
