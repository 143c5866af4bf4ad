package app.bridge3;

import java.util.Map;

import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DialogBridge {
    public void showDialog(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * result is a primitive boolean, so null cannot be passed.
     */
    void postDialogQueueDoneEvent(boolean result) throws JSONException;
}
