package app.bridge3;

import java.util.List;

import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface AuthBridge {
    public void setCallback(Function2<? super List<GNBHuaBanWebMediaTaskModel>, ? super BridgeReply, Unit> jsCallback);
    /**
     * These three take String params rather than maps, and reply through a Function2.
     */
    public void authenticate(String params, Function2<? super Boolean, ? super BridgeReply, Unit> jsCallback);
    public void register(String params, Function2<? super Boolean, ? super BridgeReply, Unit> jsCallback);
    public void resetPassword(String params, Function2<? super GNBHuaBanWebMediaTaskModel, ? super BridgeReply, Unit> jsCallback);
}
