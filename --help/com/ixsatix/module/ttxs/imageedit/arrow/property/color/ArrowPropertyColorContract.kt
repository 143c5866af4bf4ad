package com.ixsatix.module.ttxs.imageedit.arrow.property.color

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import mvp.MvpView

/**
 * 箭头工具属性面板颜色管理 Contract
 */
interface ArrowPropertyColorContract {
    /**
     * The view only receives the list; which colour is selected is already marked on each
     * ColorBean.
     */
    interface View : MvpView {
        fun setColorData(colors: MutableList<ColorBean>)
    }

    abstract class Presenter : PhotoEditBasePresenter<View>()
}
