package app.bridge3;

import com.ixsatix.gnb.models.GNBConfigModelModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ReadyListener {
    /**
     * Same signature as ListBridge.onReady, so one method can implement both.
     */
    public void onReady(Function2<? super GNBConfigModelModel, ? super BridgeReply, Unit> callback);
}
