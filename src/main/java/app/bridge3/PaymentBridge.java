package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface PaymentBridge {
    /**
     * pay matches PaymentEventBridge.pay, so one method can implement both.
     */
    public void pay(final Map params, ResultCallback jsCallback);
    public void queryPayment(final Map params, ResultCallback jsCallback);
    public void cancelPayment(final Map params, ResultCallback jsCallback);
}
