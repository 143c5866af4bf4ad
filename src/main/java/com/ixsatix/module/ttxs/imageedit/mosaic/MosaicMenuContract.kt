/*
 * Defines the MVP contract for the mosaic menu. The view is told either that a resource is ready,
 * with its prepared MosaicElementModel, or that preparing that ImageMarkResourceBean failed.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import mvp.MvpView

/**
 * 马赛克菜单MVP契约接口
 */
interface MosaicMenuContract {
    interface View : MvpView {
        /**
         * 素材资源准备完成
         * @param model Presenter层准备好的元素数据
         */
        fun onPrepareResourceComplete(resourceBean: ImageMarkResourceBean, model: MosaicElementModel)

        /**
         * 素材资源准备失败
         * @param resourceBean 素材Bean
         */
        fun onPrepareResourceFailed(resourceBean: ImageMarkResourceBean)
    }

    /**
     * Adds no members to PhotoEditBasePresenter; it only binds presenters to this contract's View.
     */
    abstract class Presenter : PhotoEditBasePresenter<View>() {
    }
}
