package com.ixsatix.module.ttxs.imageedit.util

import android.app.Activity
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDownloadListener
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.foundations.framework.ui.UIHelper
import com.ixsatix.module.ttxs.imageedit.works.download.DownloadListener2
import com.ixsatix.module.ttxs.imageedit.works.download.DownloadTaskHelper
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.util.ImageFilterUtil
import com.ixsatix.weboffline.ZipExtractor
import io.reactivex.Completable
import java.io.File
import java.io.IOException
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager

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

    /** What a material opened in the editor comes to: a template's layouts, or one tool material's element. */
    interface PainterInfoExportListener {
        fun onSuccess(layouts: List<PainterInfo.Layout>)

        fun onElementPicked(element: BaseElement)

        /** 0..100 */
        fun onProgress(percentage: Int)

        /** The load ended without a result (failed or cancelled). */
        fun onCancelled(isCancelled: Boolean)
    }

    interface ResourcesCallback {
        /** The layouts' files are local now; the size is the first layout's. */
        fun onLoaded(layouts: List<PainterInfo.Layout>, height: Int, width: Int)

        /** 0..100 */
        fun onProgress(progress: Int)

        /** Last: the load ended, with the failure's message when it failed (or was cancelled). */
        fun onFinished(errorMessage: String?, isSuccess: Boolean)
    }

    /**
     * Fetches the remote files and fonts of the layouts (as a page's download does); with retry, failed files are asked
     * once more and a missing font still counts as loaded.
     */
    @JvmStatic
    fun loadLayouts(layouts: List<PainterInfo.Layout>, callback: ResourcesCallback, retry: Boolean) {
        val pages = layouts.map { layout -> PainterInfo().apply { addLayout(layout) } }
        DownloadTaskHelper.download(pages, retry, object : DownloadListener2 {
            override fun onProgress(progress: Int) {
                UIHelper.runOnMainThread { callback.onProgress(progress) }
            }

            override fun onSuccess(failCount: Int, totalCount: Int) {
                UIHelper.runOnMainThread {
                    val first = layouts.firstOrNull()
                    callback.onLoaded(layouts, first?.height?.toInt() ?: 0, first?.width?.toInt() ?: 0)
                    callback.onFinished(null, true)
                }
            }

            override fun onFail(msg: String?) {
                UIHelper.runOnMainThread { callback.onFinished(msg, false) }
            }

            override fun onCancel() {
                UIHelper.runOnMainThread { callback.onFinished("cancelled", false) }
            }
        })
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
                // A filter's look-up package is unpacked into the filter cache, where the filters find it (as a page's download does).
                items.filter { !it.isFailed && it.localUrl.endsWith(".zip") }.forEach { item ->
                    ImageFilterUtil.getCacheFilePath(item.localUrl)?.let { dir -> if (!File(dir).exists()) ZipExtractor.unzip(File(item.localUrl), File(dir)) }
                }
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

    /**
     * [loadElementResource] as a Completable: completes once the element's files are local, fails when one could not be fetched.
     */
    @JvmStatic
    fun preloadElement(element: BaseElement): Completable = Completable.create { emitter ->
        loadElementResource(element, object : ElementCallback<BaseElement> {
            override fun onProgress(progress: Int) {}

            override fun onSuccess(element: BaseElement) = emitter.onComplete()

            override fun onFailed(needLoadingState: Boolean) = emitter.onError(IOException("element files not fetched"))
        })
    }

    /**
     * Loads the material the editor is opened on (materialId, as of updateAt): a template's layouts come with their files
     * fetched (retry: failed files asked once more); a tool material comes as its element. hideSaveBtn and showProgress
     * stay with the caller's screen.
     */
    @JvmStatic
    fun loadMaterial(
        activity: Activity?, materialId: Long, updateAt: Long, hideSaveBtn: Boolean,
        listener: PainterInfoExportListener, showProgress: Boolean, retry: Boolean
    ) {
        MarkMaterialContentManager.getInstance().loadContent(activity, materialId, updateAt, object : MarkMaterialContentManager.OnLoadContentListener() {
            override fun onLoading() {}

            override fun onSuccess(layouts: ImageEditorContentModel?) {
                val content = layouts?.layouts
                if (content.isNullOrEmpty()) {
                    listener.onCancelled(false)
                    return
                }
                loadLayouts(content, object : ResourcesCallback {
                    override fun onLoaded(layouts: List<PainterInfo.Layout>, height: Int, width: Int) = listener.onSuccess(layouts)

                    override fun onProgress(progress: Int) = listener.onProgress(progress)

                    override fun onFinished(errorMessage: String?, isSuccess: Boolean) {
                        if (!isSuccess) listener.onCancelled(errorMessage == "cancelled")
                    }
                }, retry)
            }

            override fun onSuccess(cloneElement: BaseElement?) {
                if (cloneElement == null) listener.onCancelled(false) else listener.onElementPicked(cloneElement)
            }

            override fun onFailed(reason: String?) {
                listener.onCancelled(false)
            }
        })
    }
}
