package app.bridge3;

import java.util.HashMap;
import java.util.Map;

import app.reply.BridgeReply;
import json.JsonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The callback is fixed at construction and is never checked for null.
 */
public final class CallbackWrapper implements Function3<Object, Object, Object, Unit> {
    public final Function1<? super Map<String, Object>, Unit> callback;

    public CallbackWrapper(Function1<? super Map<String, Object>, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Answers with an empty params map; a BridgeReply among the arguments is the error.
     */
    @Override
    public Unit invoke(Object first, Object second, Object third) {
        BridgeReply reply = third instanceof BridgeReply ? (BridgeReply) third : null;
        callback.invoke(JsonUtils.buildResponse(new HashMap<>(), reply));
        return Unit.INSTANCE;
    }
}
