package com.ixsatix.module.ttxs.imageedit.sticker.property;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

/**
 * Presenter 接口
 *
 *
 */
public abstract class StickerPropertyMenuContract$Presenter
        extends PhotoEditBasePresenter<StickerPropertyMenuContract$View> {
}
