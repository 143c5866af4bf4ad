package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDownloadListener
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.foundations.framework.ui.UIHelper
import com.ixsatix.painter.core.model.BaseElement

/**
 * Gets an element ready for the editor: the remote files it draws from (images, svgs, masks) are fetched into the local file
 * store and the element is pointed at the local copies. The callback runs on the main thread.
 */
object ImageResourceUtil {

    interface ElementCallback<T> {
        /** 0..100 */
        fun onProgress(progress: Int)

        fun onSuccess(element: T)

        /** A file could not be fetched; the element is left pointing at its remote files. */
        fun onFailed(needLoadingState: Boolean)
    }

    @JvmStatic
    fun <T : BaseElement> loadElementResource(element: T, callback: ElementCallback<T>) {
        val remoteUrls = element.remoteUrls.toList()
        if (remoteUrls.isEmpty()) {
            UIHelper.runOnMainThread { callback.onSuccess(element) }
            return
        }
        DAMFile.download(remoteUrls, false, object : DAMFileDownloadListener {
            override fun onProgress(progress: Float) {
                UIHelper.runOnMainThread { callback.onProgress((progress * 100).toInt()) }
            }

            override fun onError(errorMsg: String?) {
                UIHelper.runOnMainThread { callback.onFailed(true) }
            }

            override fun onSuccess(items: List<DAMFileItemModel>) {
                UIHelper.runOnMainThread {
                    if (items.any { it.isFailed }) {
                        callback.onFailed(true)
                    } else {
                        element.replaceRemoteUrlWithLocalPath(items.associate { it.remoteUrl to it.localUrl })
                        callback.onSuccess(element)
                    }
                }
            }
        })
    }
}
