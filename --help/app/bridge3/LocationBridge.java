package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Every call takes a params map and answers through jsCallback.
 */
public interface LocationBridge {
    public void getLocation(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void watchLocation(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void stopWatch(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void openLocationSettings(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
