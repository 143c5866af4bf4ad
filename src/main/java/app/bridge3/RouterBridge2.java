package app.bridge3;

import com.ixsatix.gnb.models.GNBRouterPresentParamsModel;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface RouterBridge2 {
    public void setCallback(ResultCallback callback);
    /**
     * presentPage takes String params and a CoroutineBlock, while the other page calls reply
     * through a ResultCallback.
     */
    public void presentPage(String params, CoroutineBlock callback);
    public void openPage(final String url, ResultCallback jsCallback);
    public void openPageWithParams(final String url, final GNBRouterPresentParamsModel params, ResultCallback jsCallback);
    public void closePage(final String url, ResultCallback jsCallback);
    public void popPage(final String url, ResultCallback jsCallback);
    /**
     * count is a Number of any numeric kind.
     */
    public void setBadge(final Number count, ResultCallback jsCallback);
}
