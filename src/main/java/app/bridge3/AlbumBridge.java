package app.bridge3;

import com.ixsatix.gnb.models.GNBAlbumStyleParamsModel;
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel;

import app.callback.CoroutineBlock;

public interface AlbumBridge {
    /**
     * Parameters named callback here are data, either a String or a Number. Replies go only
     * through jsCallback or the CoroutineBlock.
     */
    public void openAlbum(final String type, final String callback, CoroutineBlock jsCallback);
    public void pickMedia(final Number item, String url, final Boolean threshold, final Number callback, final Number field, final CoroutineBlock jsCallback);
    public void previewMedia(String url, CoroutineBlock callback);
    public void chooseMedia(final GNBChooseMediaParamsModel params, CoroutineBlock jsCallback);
    public void chooseMediaWithStyle(final GNBChooseMediaParamsModel info, final GNBAlbumStyleParamsModel params, CoroutineBlock jsCallback);
}
