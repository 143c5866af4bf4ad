package app.bridge3;

import com.ixsatix.gnb.models.GNBDeviceInfoModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface ImageBridge {
    public void setCallback(Function2<? super GNBDeviceInfoModel, ? super BridgeReply, Unit> callback);
    public void pickImage(String params, Function1<? super BridgeReply, Unit> callback);
    /**
     * deviceProviderDidCopyClipboardText takes the text and the tips shown after copying, both as Strings.
     */
    public void deviceProviderDidCopyClipboardText(String url, String local, Function1<? super BridgeReply, Unit> callback);
}
