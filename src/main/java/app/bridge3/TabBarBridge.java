package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface TabBarBridge {
    /**
     * setCallback takes a ChooseBridge. The three tab calls take maps.
     */
    public void setCallback(ChooseBridge callback);
    public void showTabBar(final Map params, ResultCallback jsCallback);
    public void hideTabBar(final Map params, ResultCallback jsCallback);
    public void setTabBarStyle(final Map params, ResultCallback jsCallback);
}
