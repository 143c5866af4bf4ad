package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ResourceBridge {
    /**
     * setCallback takes a ReadyListener, not a result callback.
     */
    public void setCallback(ReadyListener callback);
    public void loadResource(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
