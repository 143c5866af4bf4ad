package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

/**
 * Every call takes a params map and answers through jsCallback.
 */
public interface LocationBridge {
    public void getLocation(final Map params, ResultCallback jsCallback);
    public void watchLocation(final Map params, ResultCallback jsCallback);
    public void stopWatch(final Map params, ResultCallback jsCallback);
    public void openLocationSettings(final Map params, ResultCallback jsCallback);
}
