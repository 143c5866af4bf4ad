package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScreenBridge {
    /**
     * setCallback takes a TextClipboardBridge. The five display calls take maps and jsCallback.
     */
    public void setCallback(TextClipboardBridge callback);
    public void lockOrientation(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void unlockOrientation(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setBrightness(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setStatusBar(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setFullscreen(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
