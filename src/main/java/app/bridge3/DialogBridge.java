package app.bridge3;

import java.util.Map;

import org.json.JSONException;

import app.callback.ResultCallback;

public interface DialogBridge {
    public void showDialog(final Map params, ResultCallback jsCallback);

    /**
     * result is a primitive boolean, so null cannot be passed.
     */
    void postDialogQueueDoneEvent(boolean result) throws JSONException;
}
