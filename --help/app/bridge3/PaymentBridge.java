package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PaymentBridge {
    /**
     * pay matches PaymentEventBridge.pay, so one method can implement both.
     */
    public void pay(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void queryPayment(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void cancelPayment(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
