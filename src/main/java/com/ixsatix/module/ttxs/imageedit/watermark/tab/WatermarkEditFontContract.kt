/*
 * MVP contract that pairs the watermark font panel view with its presenter base.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

interface WatermarkEditFontContract {

    interface View : MvpView

    abstract class Presenter : PhotoEditBasePresenter<View>()

}
