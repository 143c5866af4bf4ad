package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PhotoBridge {
    /**
     * A single call that takes a params map and returns its result through jsCallback.
     */
    public void savePhoto(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
