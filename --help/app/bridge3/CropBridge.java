package app.bridge3;

import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel;
import com.ixsatix.gnb.models.GNBHuaBanMediaChooseResultModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface CropBridge {
    public void cropImage(final GNBHuaBanChooseMediaParamsModel info, Function2<? super GNBHuaBanMediaChooseResultModel, ? super BridgeReply, Unit> jsCallback);
}
