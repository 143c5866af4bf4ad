package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface ChooseBridge {
    public void storageProviderDidGet(String key, String module, Boolean isShare, Function2<Object, ? super BridgeReply, Unit> callback);
    /**
     * storageProviderDidSet replies through a Function1; the get and readFile calls reply through
     * a Function2.
     */
    public void storageProviderDidSet(String key, Object value, String module, Boolean isShare, Function1<? super BridgeReply, Unit> callback);
    public void readFile(String url, Function2<Object, ? super BridgeReply, Unit> callback);
}
