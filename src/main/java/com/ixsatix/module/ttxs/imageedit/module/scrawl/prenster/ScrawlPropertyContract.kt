/*
 * Declares an empty view and presenter pair for simple scrawl property editing, with no methods of
 * their own.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

/**
 * 简易属性编辑的contract
 */
interface ScrawlPropertyContract {

    interface View : MvpView {

    }

    abstract class Presenter : PhotoEditBasePresenter<View>() {

    }
}
