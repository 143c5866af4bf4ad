/*
 * Uploading runs in two async stages: the exporter first writes the element's picture to a file,
 * then that file's path is sent for an upload token. A failure at either stage reaches
 * onUploadFailure with a message. On success, the contentId and fileUrl of the CloudStorage reply
 * come back together with the same element. getImageSize stands apart from the upload.
 */
package com.ixsatix.module.ttxs.imageedit.util

import android.graphics.Bitmap
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber
import com.ixsatix.foundations.sdk.core.ImageUtils
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.common.api.bean.CloudStorage
import com.ixsatix.module.common.manager.FileUploadManager
import com.ixsatix.module.ttxs.imageedit.works.upload.imageurl.ExportTypeChecker
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.paint.ExportCallback
import com.ixsatix.painter.core.paint.export.ExportConfig
import com.ixsatix.painter.core.paint.export.GDElementExporter
import java.io.File

/**
 * An element's upload to the user's material library: its picture is exported and sent to cloud storage, which gives the
 * content id and the preview url the library entry is made of.
 */
object MarkUploadUtils {

    /**
     * Every upload is filed under this storage category.
     */
    private const val CATEGORY = "material"

    interface UploadCallback {
        /**
         * contentId and previewUrl are null when the reply itself is null.
         */
        fun onUploadSuccess(contentId: String?, elementModel: BaseElement, previewUrl: String?)

        fun onUploadFailure(msg: String)
    }

    @JvmStatic
    fun uploadElement(element: BaseElement?, callback: UploadCallback) {
        if (element == null) {
            callback.onUploadFailure("element is null")
            return
        }
        // Each export writes to a new path from ExportTypeChecker, with alpha on and no cover
        // drawn.
        val config = ExportConfig.Builder().saveFile(ExportTypeChecker.generateFilePath()).useAlpha(true).drawCover(false).build()
        GDElementExporter(element, config).export(object : ExportCallback<Bitmap> {
            override fun onFail(e: Exception?) {
                callback.onUploadFailure(e?.message ?: "export failed")
            }

            override fun onSuccess(result: Bitmap?, path: String?) {
                // Without a written file there is nothing to upload, so this counts as an export
                // failure with the message "export failed".
                if (path == null) {
                    onFail(null)
                    return
                }
                // The exported file's own name is sent as its stored name.
                val request = CloudStorage.CloudStorageRequest(CATEGORY, File(path).name, true, null)
                FileUploadManager.requestUploadToken(path, request, null)
                    .subscribe(object : DisposeResponseSubscriber<CloudStorage>() {
                        override fun onSuccess(storage: CloudStorage?) {
                            callback.onUploadSuccess(storage?.contentId, element, storage?.fileUrl)
                        }

                        override fun onFailure(e: ApiException) {
                            callback.onUploadFailure(e.msg ?: "upload failed")
                        }
                    })
            }
        })
    }

    /** Width and height of a picture (a remote one is read from its local copy); null when it can't be read. */
    @JvmStatic
    fun getImageSize(url: String?): IntArray? {
        // Any url starting with "http" (https too) is looked up as a locally stored copy; any
        // other string, or null, is passed on as a path.
        val path = if (url != null && url.startsWith("http")) GDFileStorage.getLocalPathForUrl(url) else url
        val size = ImageUtils.getImageSize(IxsatixApplication.getContext(), path)
        // A width or height of 0 or less counts as unreadable.
        return if (size[0] > 0 && size[1] > 0) size else null
    }
}
