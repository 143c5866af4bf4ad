package app.bridge3;

import com.ixsatix.gnb.models.GNBShareEmojiParamsModel;
import com.ixsatix.gnb.models.GNBShareImageParamsModel;
import com.ixsatix.gnb.models.GNBShareToSystemParamsModel;
import com.ixsatix.gnb.models.GNBShareVideoParamsModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ShareBridge {
    /**
     * shareLink and shareMiniProgram take each field as a separate argument, and only shareLink
     * takes miniProgram. type is a Number of any numeric kind.
     */
    public void shareLink(final Number type, final String title, final String description, final String url, final String thumbnail, final String miniProgram, Function1<? super BridgeReply, Unit> jsCallback);
    public void shareMiniProgram(final Number type, final String title, final String description, final String url, final String thumbnail, Function1<? super BridgeReply, Unit> jsCallback);
    /**
     * The remaining share calls each take one typed params model.
     */
    public void shareImage(GNBShareImageParamsModel paramModel, Function1<? super BridgeReply, Unit> jsCallback);
    public void shareEmoji(GNBShareEmojiParamsModel paramModel, Function1<? super BridgeReply, Unit> jsCallback);
    public void shareVideo(GNBShareVideoParamsModel paramModel, Function1<? super BridgeReply, Unit> jsCallback);
    public void shareToSystem(GNBShareToSystemParamsModel paramModel, Function1<? super BridgeReply, Unit> jsCallback);
}
