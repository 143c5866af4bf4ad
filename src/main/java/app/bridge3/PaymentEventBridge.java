package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface PaymentEventBridge {
    public void pay(final Map params, ResultCallback jsCallback);
    public void queryOrder(final Map params, ResultCallback jsCallback);
    public void cancelOrder(final Map params, ResultCallback jsCallback);

    /**
     * Takes a status Number and a map of any value types, and may throw JSONException.
     */
    void postPaymentDidEndEvent(@NotNull Number status, @NotNull Map<String, ? extends Object> result) throws JSONException;
}
