package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import works.WorksReUploadSuccessEvent

/**
 * The open editor's model follows its work's uploads: the server's record of a saved work (as the draft
 * does, EditorDraftManager.updateWorkInfo), and the content hash the uploader computed.
 */
object WorksUploadSync {

    fun applyUpdate(editorModel: ImageEditorModel, worksModel: WorksModel) {
        worksModel.id?.let { editorModel.workId = it }
        editorModel.repositoryType = worksModel.repositoryType
        editorModel.repositoryId = worksModel.repositoryId
        editorModel.contentHash = worksModel.contentHash
    }

    /** A work saved while offline was uploaded again: only the open editor's own work follows it. */
    fun applyReupload(event: WorksReUploadSuccessEvent, editorModel: ImageEditorModel) {
        if (event.work.localWorkId == editorModel.localWorkId) {
            applyUpdate(editorModel, event.work)
        }
    }

    fun saveUploadBean(worksUploadBean: IWorksUploadBean, editorModel: ImageEditorModel) {
        editorModel.contentHash = worksUploadBean.contentHash
    }
}
