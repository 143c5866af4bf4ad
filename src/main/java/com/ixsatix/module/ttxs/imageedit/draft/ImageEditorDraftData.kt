/*
 * Wraps an ImageEditorModel as IEditorDraftData, writing each draft field straight into that
 * shared model; hasDraft always reports true.
 */
package com.ixsatix.module.ttxs.imageedit.draft

import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel

/**
 * 修图草稿数据
 */
class ImageEditorDraftData(val imageEditorModel: ImageEditorModel) : IEditorDraftData {

    override fun getLocalWorkId(): String {
        return imageEditorModel.localWorkId
    }

    override fun hasDraft(): Boolean {
        return true
    }

    override fun setContentHash(contentHash: String?) {
        imageEditorModel.contentHash = contentHash
    }

    override fun setRepositoryId(repositoryId: String?) {
        imageEditorModel.repositoryId = repositoryId
    }

    override fun setRepositoryType(repositoryType: String) {
        imageEditorModel.repositoryType = repositoryType
    }

    override fun setWorkId(workId: Long?) {
        // A null workId is stored as 0.
        imageEditorModel.workId = workId ?: 0L
    }

}
