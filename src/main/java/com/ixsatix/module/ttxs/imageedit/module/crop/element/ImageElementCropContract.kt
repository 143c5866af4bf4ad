/*
 * Defines the MVP pairing for element crop: a bare view and an abstract presenter over it.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.element

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

interface ImageElementCropContract {
    interface View : MvpView

    abstract class Presenter : PhotoEditBasePresenter<View>()
}
