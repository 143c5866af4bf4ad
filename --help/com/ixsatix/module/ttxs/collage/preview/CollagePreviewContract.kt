package com.ixsatix.module.ttxs.collage.preview

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

/**
 * Pairs the collage preview presenter with its view.
 */
interface CollagePreviewContract {

    abstract class Presenter : PhotoEditBasePresenter<View>()

    interface View : MvpView
}
