/*
 * Tracks one file transfer, upload or download, carried out by DAMFSManager. The companion
 * factories build the object, start the transfer on a GlobalScope coroutine through
 * ContinuationResumer and keep its Job. They return at once, so callers get the object before the
 * work finishes. Failures are caught inside the coroutine and reported to the listener rather than
 * thrown to the caller.
 */
package com.ixsatix.damfs

import android.text.TextUtils
import com.ixsatix.damfs.exception.DAMFSException
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AppUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class DAMFile(
    private val upload: Boolean,
    var size: Long,
    var localPath: String?,
    val fileToken: String
) {
    var isEnabled = true
    var status = DAMFileStatus.NONE
    /**
     * Defaults to the current user bridge's id; getFile overwrites it with the id the caller
     * passes.
     */
    var userId = ShadowManager.getUserBridge().userId
    var isFinished = false
    /**
     * Created on first access. download fills it from inside its coroutine, so it may still be
     * empty right after download returns.
     */
    val items: MutableList<DAMFileItemModel> by lazy { ArrayList<DAMFileItemModel>() }
    private var isStarted = false
    fun start() {
        isStarted = true
        DAMFSManager.cancel(this)
    }

    val isUpload: Boolean
        get() = upload
    val isStarted2: Boolean
        get() = isStarted

    private var job: Job ?= null

    companion object {
        fun download(
            urls: List<String>, needWaitingRawDataUpload: Boolean, listener: DAMFileDownloadListener
        ): DAMFile {
            val file = DAMFile(false, 0, "", "")
            file.isEnabled = needWaitingRawDataUpload
            file.job = ContinuationResumer.launch(GlobalScope) {
                try {
                    val set = LinkedHashSet<String>()
                    for (url in urls) {
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            set.add(url)
                        }
                    }
                    for (url in set) {
                        file.items.add(DAMFileItemModel("", "", url, 0))
                    }
                    DAMFSManager.download(file, listener)
                } catch (throwable: Exception) {
                    // Only Exception subtypes are caught here, and only their message, which may
                    // be null, reaches the listener.
                    listener.onError(throwable.message)
                }
            }
            return file
        }

        fun getFile(
            localPath: String?, upload: Boolean, size: Long,
            fileToken: String, isHighPriority: Boolean, uploadStatusExtraData: Map<String, Any>,
            userId: Long, needWaitingRawDataUpload: Boolean, listener: DAMFileDataListener
        ): DAMFile {
            // The stored token is the app's token prefix, then an @, then the caller's token; for
            // example, prefix p and token abc give p@abc.
            val token = AppUtils.getTokenPrefix(IxsatixApplication.getContext()) + "@" + fileToken
            val file = DAMFile(upload, size, localPath, token)
            file.userId = userId
            file.job = ContinuationResumer.launch(GlobalScope) {
                try {
                    DAMFSManager.upload(file, isHighPriority, uploadStatusExtraData, listener)
                } catch (throwable: Throwable) {
                    // Raw-data callers get code 0. Otherwise the code comes from DAMFSException,
                    // or is 0 for any other throwable, and the first argument reports whether the
                    // throwable was a cancellation.
                    if (needWaitingRawDataUpload) {
                        listener.onRawDataError(0, throwable.message ?: "DAMFS unknown error!!")
                    } else {
                        val code =
                            if (throwable is DAMFSException) throwable.code else 0
                        listener.onMetaDataError(
                            throwable is CancellationException,
                            code,
                            throwable.message ?: "DAMFS unknown error!!"
                        )
                    }
                }
            }
            return file
        }
    }
}
