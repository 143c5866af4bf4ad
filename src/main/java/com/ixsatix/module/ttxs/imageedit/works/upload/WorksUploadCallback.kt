package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.module.ttxs.imageedit.works.WorksModel

/**
 * Listener of one works upload (DAMFSWorksUploader): start, progress in percent, the uploaded work or the
 * failure with its code and whether it was cancelled.
 */
interface WorksUploadCallback {

    fun onStart()

    fun onProgress(progress: Float)

    fun onSuccess(worksModel: WorksModel)

    fun onFailure(code: Int, msg: String, isCancel: Boolean)

    /** The server no longer knows the work (403/404): the caller drops its work id. */
    fun resetWorkId()

    /** The upload changed the work's info (ids, hash); callers that keep the bean follow it. */
    fun updateWorksInfo(worksUploadBean: IWorksUploadBean) {}
}
