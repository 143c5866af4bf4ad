/*
 * Builds the mosaic menu's category list and loads a mosaic element's resource before reporting it
 * to the view. getMosaicCategories copies the category list from the shared data manager and calls
 * insertMosaicDefault on the item list of every category flagged isDam. prepareResource answers at
 * once when the element has no url; otherwise it waits for ImageResourceUtil and reports success
 * or failure through the view.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import android.text.TextUtils
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel

class MosaicMenuPresenter : MosaicMenuContract.Presenter() {

    fun getMosaicCategories(): List<ImageMarkCategoryBean> {
        // Only the outer list is copied: the category objects and their item lists are the ones
        // the data manager returned, so the inserted default lands in those same lists.
        val categories =
            ArrayList(ImageMarkDataManager.getInstance().mosaicCategoryData)
        for (category in categories) {
            if (category.isDam) {
                val list = category.list
                insertMosaicDefault(list)
            }
        }
        return categories
    }

    fun prepareResource(resource: ImageMarkResourceBean, element: MosaicElementModel) {
        // With no url there is nothing to load, so the unchanged element goes straight back to the
        // view.
        if (TextUtils.isEmpty(element.url)) {
            view.onPrepareResourceComplete(resource, element)
            return
        }

        ImageResourceUtil.loadElementResource(
            element,
            object : ImageResourceUtil.ElementCallback<MosaicElementModel> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(resultModel: MosaicElementModel) {
                    view.onPrepareResourceComplete(resource, resultModel)
                }

                override fun onFailed(needLoadingState: Boolean) {
                    view.onPrepareResourceFailed(resource)
                }
            })
    }

    /**
     * Prepends a default mosaic item with displayType 1. The head check keeps repeat calls from
     * adding duplicates: [A(displayType 0)] becomes [default, A], and a second call leaves it as
     * is.
     */
    private fun insertMosaicDefault(list: MutableList<ImageMarkResourceBean>) {
        val mosaicDefault = ImageMarkResourceBean().apply {
            markDam()
            displayType = 1
            functionType = "mosaic"
            userOverRole = 1
        }
        // The empty case is handled first because list[0] would throw on an empty list.
        if (list.isEmpty()) {
            list.add(0, mosaicDefault)
            return
        }
        if (list[0].displayType != 1) {
            list.add(0, mosaicDefault)
        }
    }
}
