package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TabBarBridge {
    /**
     * setCallback takes a ChooseBridge. The three tab calls take maps.
     */
    public void setCallback(ChooseBridge callback);
    public void showTabBar(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void hideTabBar(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setTabBarStyle(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
