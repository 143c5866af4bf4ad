/*
 * Empty presenter base for the image property panel, bound to its view contract.
 */
package com.ixsatix.module.ttxs.imageedit.picture.property;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class ImagePropertyContract$Presenter extends PhotoEditBasePresenter<ImagePropertyContract$View> {

}
