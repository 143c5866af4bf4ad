package com.ixsatix.damfs.shadow

import androidx.annotation.Keep
import com.ixsatix.damfs.DAMFSManager
import com.ixsatix.damfs.DAMFileUploadStatus
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
@ShadowImplementation("DAMFSBridge")
class DAMFSBridgeImpl : DAMFSBridge {

    override fun getUploadStatus(fileId: String, action: (Boolean) -> Unit) {
        // The callback runs on a GlobalScope coroutine, not on the caller's thread.
        GlobalScope.launch {
            // Blank, non-numeric or zero IDs all become 0 and answer false without a query.
            val id = fileId.toLongOrNull() ?: 0
            if (id == 0L) {
                action(false)
                return@launch
            }
            val status = DAMFSManager.queryUploadStatus(id)
            // Only UNKNOWN counts as not synced; FAILED and UNAVAILABLE still report true.
            val sync = when (status) {
                DAMFileUploadStatus.UPLOADING -> true
                DAMFileUploadStatus.AVAILABLE -> true
                DAMFileUploadStatus.UNAVAILABLE -> true
                DAMFileUploadStatus.FAILED -> true
                DAMFileUploadStatus.UNKNOWN -> false
            }
            action.invoke(sync)
        }
    }

    override fun canReEdit(status: Int, fileID: String, action: (Boolean) -> Unit) {
        GlobalScope.launch {
            // Same ID guard as getUploadStatus: unparseable or zero IDs answer false.
            val id = fileID.toLongOrNull() ?: 0
            if (id == 0L) {
                action(false)
                return@launch
            }
            val canReEdit = DAMFSManager.canReEdit(status, id)
            action.invoke(canReEdit)
        }
    }
}
