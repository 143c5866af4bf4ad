package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface BiometricBridge {
    public void systemNotificationProviderDidEnableNotifications(Function3<? super String, ? super String, ? super BridgeReply, Unit> callback);
    /**
     * Takes only a Function2, so no auth data is passed in.
     */
    public void onAuthResult(Function2<? super String, ? super BridgeReply, Unit> callback);
}
