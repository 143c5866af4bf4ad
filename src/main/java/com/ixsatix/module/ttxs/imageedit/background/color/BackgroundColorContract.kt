/*
 * Pairs a marker MVP view for the background color panel with an abstract presenter bound to that
 * view.
 */
package com.ixsatix.module.ttxs.imageedit.background.color

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

interface BackgroundColorContract {
    interface View : MvpView

    abstract class Presenter : PhotoEditBasePresenter<View>()
}
