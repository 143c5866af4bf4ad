package app.bridge3;

import java.util.Map;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface StorageBridge {
    public void getItem(final Map params, ResultCallback jsCallback);
    public void setCallback(CoroutineBlock callback);
    /**
     * setItem stores a Number value, while setScopedItem takes a String value plus a flag. getItem
     * takes no key argument.
     */
    public void setItem(final String key, final Number value, final Map params, ResultCallback jsCallback);
    public void setScopedItem(final String key, final String value, final String flag, final Map params, ResultCallback jsCallback);
    public void removeItem(final String key, final Map params, ResultCallback jsCallback);
}
