package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * readFile answers through a Function1, while ChooseBridge.readFile takes a Function2.
 */
public interface FileBridge {
    public void setCallback(Function3<? super Integer, ? super Float, ? super BridgeReply, Unit> callback);
    public void readFile(final String uri, final Function1<? super BridgeReply, Unit> jsCallback);
}
