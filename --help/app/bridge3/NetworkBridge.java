package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NetworkBridge {
    /**
     * setCallback takes a CropBridge, not a result callback.
     */
    public void setCallback(CropBridge callback);
    public void requestNetwork(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
