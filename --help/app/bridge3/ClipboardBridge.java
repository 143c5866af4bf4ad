package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ClipboardBridge {
    public void copy(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void paste(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * setCallback takes an ImageBridge, not a result callback.
     */
    public void setCallback(ImageBridge callback);

    public void clear(Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
