package app.bridge3;

import com.ixsatix.gnb.models.GNBRequestConfigModel;
import com.ixsatix.gnb.models.GNBResponseInfoModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface ModelBridge {
    public void setCallback(Function3<? super Boolean, ? super String, ? super BridgeReply, Unit> callback);
    /**
     * networkProviderDidRequest takes a typed config model rather than a map, and replies through
     * a Function2.
     */
    public void networkProviderDidRequest(final GNBRequestConfigModel config, final Function2<? super GNBResponseInfoModel, ? super BridgeReply, Unit> callback);
}
