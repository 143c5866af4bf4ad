package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface CameraBridge {
    /**
     * setCallback takes an AppInfoBridge, not a result callback.
     */
    public void setCallback(AppInfoBridge callback);
    public void openCamera(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> callback);
}
