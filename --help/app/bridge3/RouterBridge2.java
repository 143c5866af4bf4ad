package app.bridge3;

import com.ixsatix.gnb.models.GNBRouterPresentParamsModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface RouterBridge2 {
    public void setCallback(Function1<? super BridgeReply, Unit> callback);
    /**
     * presentPage takes String params and a Function2, while the other page calls reply
     * through a Function1.
     */
    public void presentPage(String params, Function2<? super Boolean, ? super BridgeReply, Unit> callback);
    public void openPage(final String url, Function1<? super BridgeReply, Unit> jsCallback);
    public void openPageWithParams(final String url, final GNBRouterPresentParamsModel params, Function1<? super BridgeReply, Unit> jsCallback);
    public void closePage(final String url, Function1<? super BridgeReply, Unit> jsCallback);
    public void popPage(final String url, Function1<? super BridgeReply, Unit> jsCallback);
    /**
     * count is a Number of any numeric kind.
     */
    public void setBadge(final Number count, Function1<? super BridgeReply, Unit> jsCallback);
}
