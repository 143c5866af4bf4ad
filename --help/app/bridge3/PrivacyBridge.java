package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PrivacyBridge {
    public void getPolicy(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setPolicy(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * setCallback takes a BiometricBridge, not a result callback.
     */
    public void setCallback(BiometricBridge callback);
}
