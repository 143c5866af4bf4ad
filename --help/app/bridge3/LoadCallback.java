package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface LoadCallback {
    /**
     * Takes only a Function2, so no load data is passed in.
     */
    public void onLoaded(Function2<? super Integer, ? super BridgeReply, Unit> callback);
}
