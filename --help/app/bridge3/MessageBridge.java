package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MessageBridge {
    public void sendMessage(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * The map may hold any value type, and the call may throw JSONException.
     */
    void postMessageOnReceiveEvent(@NotNull Map<String, ? extends Object> message) throws JSONException;
}
