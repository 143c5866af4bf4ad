package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ResponseHandler {
    /**
     * Takes only a Function2, so no request data is passed in.
     */
    public void handleResponse(Function2<Object, ? super BridgeReply, Unit> callback);
}
