package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface MessageBridge {
    public void sendMessage(final Map params, ResultCallback jsCallback);

    /**
     * The map may hold any value type, and the call may throw JSONException.
     */
    void postMessageOnReceiveEvent(@NotNull Map<String, ? extends Object> message) throws JSONException;
}
