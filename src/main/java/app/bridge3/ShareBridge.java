package app.bridge3;

import com.ixsatix.gnb.models.GNBShareEmojiParamsModel;
import com.ixsatix.gnb.models.GNBShareImageParamsModel;
import com.ixsatix.gnb.models.GNBShareToSystemParamsModel;
import com.ixsatix.gnb.models.GNBShareVideoParamsModel;

import app.callback.ResultCallback;

public interface ShareBridge {
    /**
     * shareLink and shareMiniProgram take each field as a separate argument, and only shareLink
     * takes miniProgram. type is a Number of any numeric kind.
     */
    public void shareLink(final Number type, final String title, final String description, final String url, final String thumbnail, final String miniProgram, ResultCallback jsCallback);
    public void shareMiniProgram(final Number type, final String title, final String description, final String url, final String thumbnail, ResultCallback jsCallback);
    /**
     * The remaining share calls each take one typed params model.
     */
    public void shareImage(GNBShareImageParamsModel paramModel, ResultCallback jsCallback);
    public void shareEmoji(GNBShareEmojiParamsModel paramModel, ResultCallback jsCallback);
    public void shareVideo(GNBShareVideoParamsModel paramModel, ResultCallback jsCallback);
    public void shareToSystem(GNBShareToSystemParamsModel paramModel, ResultCallback jsCallback);
}
