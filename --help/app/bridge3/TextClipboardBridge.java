package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface TextClipboardBridge {
    /**
     * setCallback takes a Function3, which CallbackWrapper implements.
     */
    public void setCallback(Function3<Object, Object, Object, Unit> callback);
    public void writeText(String text, String format, Function1<? super BridgeReply, Unit> callback);
    public void readText(String key, Function1<? super BridgeReply, Unit> callback);
    public void onReadResult(Function2<? super String, ? super BridgeReply, Unit> callback);

    void clearText(Function1<? super BridgeReply, Unit> callback);
}
