package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScanBridge {
    public void startScan(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * setCallback takes a ListenerBridge, not a result callback.
     */
    public void setCallback(ListenerBridge callback);
}
