package app.bridge3;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface MediaBridge {
    /**
     * deleteMedia replies through a Function1. saveMedia and uploadProviderDidUploadFile share one
     * argument list and reply through a Function2.
     */
    public void deleteMedia(String path, Function1<? super BridgeReply, Unit> callback);
    public void saveMedia(String params, String extra, Boolean flag, String option, Function2<? super String, ? super BridgeReply, Unit> callback);
    public void uploadProviderDidUploadFile(String params, String extra, Boolean flag, String option, Function2<? super String, ? super BridgeReply, Unit> callback);
}
