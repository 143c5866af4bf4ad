package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MenuBridge {
    /**
     * setCallback takes a ResponseHandler, not a result callback.
     */
    public void setCallback(ResponseHandler callback);
    public void showMenu(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
