package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PaymentEventBridge {
    public void pay(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void queryOrder(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void cancelOrder(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * Takes a status Number and a map of any value types, and may throw JSONException.
     */
    void postPaymentDidEndEvent(@NotNull Number status, @NotNull Map<String, ? extends Object> result) throws JSONException;
}
