package app.bridge3;

import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel;

import app.callback.CoroutineBlock;

public interface CropBridge {
    /**
     * Takes a typed media params model rather than a map.
     */
    public void cropImage(final GNBHuaBanChooseMediaParamsModel info, CoroutineBlock jsCallback);
}
