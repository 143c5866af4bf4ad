package com.ixsatix.module.ttxs.imageedit.svg;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

/**
 * Presenter 接口
 *
 */
public abstract class SvgMenuContract$Presenter extends PhotoEditBasePresenter<SvgMenuContract$View> {
}
