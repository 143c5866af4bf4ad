package app.bridge3;

import com.ixsatix.gnb.models.GNBRequestConfigModel;

import app.callback.CoroutineBlock;
import app.callback.MattingPageCallback;

public interface ModelBridge {
    public void setCallback(MattingPageCallback callback);
    /**
     * request2 takes a typed config model rather than a map, and replies through a CoroutineBlock.
     */
    public void request2(final GNBRequestConfigModel config, final CoroutineBlock callback);
}
