package app.bridge3;

import java.util.Map;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface StorageBridge {
    public void getItem(final Map<String, Object> params, Function1<? super BridgeReply, Unit> jsCallback);
    public void setCallback(Function2<? super Map<String, String>, ? super BridgeReply, Unit> callback);
    /**
     * setItem stores a Number value, while setScopedItem takes a String value plus a flag. getItem
     * takes no key argument.
     */
    public void setItem(final String key, final Number value, final Map<String, Object> params, Function1<? super BridgeReply, Unit> jsCallback);
    public void setScopedItem(final String key, final String value, final String flag, final Map<String, Object> params, Function1<? super BridgeReply, Unit> jsCallback);
    public void removeItem(final String key, final Map<String, Object> params, Function1<? super BridgeReply, Unit> jsCallback);
}
