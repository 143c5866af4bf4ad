package app.bridge3;

import java.util.List;

import com.ixsatix.gnb.models.GNBAlbumStyleParamsModel;
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel;
import com.ixsatix.gnb.models.GNBMediaAssetModel;
import com.ixsatix.gnb.models.GNBMediaFileInfoModel;

import app.reply.BridgeReply;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface AlbumBridge {
    /**
     * Parameters named callback here are data, either a String or a Number. Replies go only
     * through jsCallback or the Function2.
     */
    public void openAlbum(final String type, final String callback, Function2<? super Boolean, ? super BridgeReply, Unit> jsCallback);
    public void pickMedia(final Number item, String url, final Boolean threshold, final Number callback, final Number field, final Function2<? super List<GNBMediaAssetModel>, ? super BridgeReply, Unit> jsCallback);
    public void previewMedia(String url, Function2<? super GNBMediaFileInfoModel, ? super BridgeReply, Unit> callback);
    public void chooseMedia(final GNBChooseMediaParamsModel params, Function2<? super List<GNBMediaAssetModel>, ? super BridgeReply, Unit> jsCallback);
    public void chooseMediaWithStyle(final GNBChooseMediaParamsModel info, final GNBAlbumStyleParamsModel params, Function2<? super List<GNBMediaAssetModel>, ? super BridgeReply, Unit> jsCallback);
}
