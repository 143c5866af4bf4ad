/*
 * Pairs a marker MVP view for the background menu with an abstract presenter bound to that view.
 */
package com.ixsatix.module.ttxs.imageedit.background

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

interface BackgroundMenuContract {
    interface View : MvpView

    abstract class Presenter : PhotoEditBasePresenter<View>()
}
