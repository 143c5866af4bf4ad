package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface ClipboardBridge {
    public void copy(final Map params, ResultCallback jsCallback);
    public void paste(final Map params, ResultCallback jsCallback);
    /**
     * setCallback takes an ImageBridge, not a result callback.
     */
    public void setCallback(ImageBridge callback);

    public void clear(Map params, ResultCallback jsCallback);
}
