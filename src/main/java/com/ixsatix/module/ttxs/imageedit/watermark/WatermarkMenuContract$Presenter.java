package com.ixsatix.module.ttxs.imageedit.watermark;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

/**
 * 水印菜单 Presenter
 */
public abstract class WatermarkMenuContract$Presenter extends PhotoEditBasePresenter<WatermarkMenuContract$View> {
}
