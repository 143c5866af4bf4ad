package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DownloadBridge {
    public void uiProviderDidShowLoading(String text, Function1<? super BridgeReply, Unit> callback);
    /**
     * uiProviderDidHideLoading takes no text, unlike the loading and toast calls.
     */
    public void uiProviderDidHideLoading(Function1<? super BridgeReply, Unit> callback);

    void uiProviderDidShowCustomToast(String text, Number duration, Function1<? super BridgeReply, Unit> callback);

    public void uiProviderDidShowToast(String text, Function1<? super BridgeReply, Unit> callback);
}
