package com.ixsatix.module.ttxs.imageedit.works.upload

/**
 * Uploads works (DAMFSWorksUploader): a plain or replacing upload, a priority upload, and the
 * cancelling of a work's tasks by its local id.
 */
interface WorksUploader {

    fun upload(worksUploadBean: IWorksUploadBean, callback: WorksUploadCallback?, replace: Boolean = false)

    fun uploadWithPriority(worksUploadBean: IWorksUploadBean, callback: WorksUploadCallback?)

    fun cancelCurrentTask(localWorkId: String)

    fun cancelTasksForWork(localWorkId: String)
}
