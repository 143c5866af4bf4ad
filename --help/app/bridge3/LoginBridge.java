package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface LoginBridge {
    public void onLoginSuccess(Function2<? super Boolean, ? super BridgeReply, Unit> callback);
    public void onLoginFailure(Function2<? super String, ? super BridgeReply, Unit> callback);
    public void onLoginCancel(Function2<? super String, ? super BridgeReply, Unit> callback);

    /**
     * verifyLogin replies through a Function1, while the three listeners take a Function2.
     */
    public void verifyLogin(String token, Function1<? super BridgeReply, Unit> callback);
}
