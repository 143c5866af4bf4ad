package h5

/**
 * A work uploaded in the background: hands its local id and server id on once both are known.
 */
object H5WorkHelper {

    @JvmStatic
    fun uploadH5WorkCallBack(localWorkId: String?, workId: Long?, callback: (localWorkId: String, workId: Long) -> Unit) {
        if (localWorkId.isNullOrEmpty() || workId == null || workId <= 0) {
            return
        }
        callback(localWorkId, workId)
    }
}
