package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ListenerBridge {
    /**
     * Takes a url String and replies through a Function2.
     */
    public void onToast(String url, Function2<? super String, ? super BridgeReply, Unit> jsCallback);
}
