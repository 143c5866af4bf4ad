package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface MenuBridge {
    /**
     * setCallback takes a ResponseHandler, not a result callback.
     */
    public void setCallback(ResponseHandler callback);
    public void showMenu(final Map params, ResultCallback jsCallback);
}
