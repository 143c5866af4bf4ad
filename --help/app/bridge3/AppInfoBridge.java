package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface AppInfoBridge {
    /**
     * Takes a plain String key and replies through a Function2.
     */
    public void getAppInfo(String key, Function2<? super String, ? super BridgeReply, Unit> callback);
}
