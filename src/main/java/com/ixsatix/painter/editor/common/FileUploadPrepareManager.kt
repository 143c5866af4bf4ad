package com.ixsatix.painter.editor.common

import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDownloadListener
import com.ixsatix.damfs.DAMFileItemModel
import io.reactivex.Observable
import java.io.IOException

/**
 * Gets a remote image onto the device before it is put into an element (the cloud file downloader).
 */
class FileUploadPrepareManager private constructor() {

    /** Downloads the image; emits its local path, then completes; an error when it can't be had. */
    fun download(url: String?): Observable<String> = Observable.create { emitter ->
        DAMFile.download(listOfNotNull(url), true, object : DAMFileDownloadListener {
            override fun onProgress(progress: Float) {}

            override fun onError(errorMsg: String?) {
                emitter.tryOnError(IOException(errorMsg))
            }

            override fun onSuccess(items: List<DAMFileItemModel>) {
                val item = items.firstOrNull()
                if (item == null || item.isFailed || item.localUrl.isEmpty()) {
                    emitter.tryOnError(IOException("download failed: $url"))
                } else {
                    emitter.onNext(item.localUrl)
                    emitter.onComplete()
                }
            }
        })
    }

    companion object {
        private val instance = FileUploadPrepareManager()

        @JvmStatic
        fun getInstance(): FileUploadPrepareManager = instance
    }
}
