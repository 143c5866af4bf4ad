package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface FileUploadBridge {
    public void downloadFile(String url, String path, Function2<? super String, ? super BridgeReply, Unit> callback);
    /**
     * deleteFile replies through a Function1, while the two transfers reply through a
     * Function2.
     */
    public void deleteFile(String path, Function1<? super BridgeReply, Unit> callback);
    public void uploadFile(String url, String path, Function2<? super String, ? super BridgeReply, Unit> callback);
}
