/*
 * Declares the empty view and presenter contract types that parameterize the font-list fragment's
 * MVP base class.
 */
package com.ixsatix.module.ttxs.imageedit.text

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

interface TextFontListContract {
    interface View : MvpView {

    }

    abstract class Presenter : PhotoEditBasePresenter<View>() {

    }
}
