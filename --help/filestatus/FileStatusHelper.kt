package filestatus

import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.damfs.db.DAMFSDbManager

object FileStatusHelper {
    /**
     * Whether every item of the file already has its raw data uploaded, so that only the links
     * from old to new remote urls are left to post.
     */
    fun updateFileStatusFinished(fileId: Long, items: List<DAMFileItemModel>): Boolean =
        items.isNotEmpty() && items.all { DAMFSDbManager.isFileAvailable(it.remoteUrl, it.localUrl) }
}
