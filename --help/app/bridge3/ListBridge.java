package app.bridge3;

import java.util.List;

import com.ixsatix.gnb.models.GNBHuaBanUploadParamsModel;
import com.ixsatix.gnb.models.GNBHuaBanUploadResultModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ListBridge {
    /**
     * Same signature as ReadyListener.onReady, so one method can implement both.
     */
    public void onReady(Function2<? super Boolean, ? super BridgeReply, Unit> callback);
    public void submitList(List<GNBHuaBanUploadParamsModel> list, Function2<? super List<GNBHuaBanUploadResultModel>, ? super BridgeReply, Unit> callback);
}
