/*
 * Abstract presenter base for the image mark resource screen, bound to its view contract.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class ImageMarkResourceContract$Presenter extends PhotoEditBasePresenter<ImageMarkResourceContract$View> {
}
