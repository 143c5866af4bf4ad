package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface ScreenBridge {
    /**
     * setCallback takes a TextClipboardBridge. The five display calls take maps and jsCallback.
     */
    public void setCallback(TextClipboardBridge callback);
    public void lockOrientation(final Map params, ResultCallback jsCallback);
    public void unlockOrientation(final Map params, ResultCallback jsCallback);
    public void setBrightness(final Map params, ResultCallback jsCallback);
    public void setStatusBar(final Map params, ResultCallback jsCallback);
    public void setFullscreen(final Map params, ResultCallback jsCallback);
}
