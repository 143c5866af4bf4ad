package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SkinBridge {
    /**
     * Three map-based calls, each answering through jsCallback.
     */
    public void getSkin(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setSkin(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void resetSkin(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
