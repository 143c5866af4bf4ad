package com.ixsatix.module.ttxs.imageedit.draft

import java.io.Serializable

/**
 * Setters do nothing unless overridden, so updateWorkInfo changes only drafts that implement them.
 */
interface IEditorDraftData : Serializable {

    fun getLocalWorkId(): String = ""

    fun hasDraft(): Boolean = true

    fun setWorkId(workId: Long?) {

    }

    /**
     * 设置仓库类型
     */
    fun setRepositoryType(repositoryType: String) {

    }
    /**
     * 设置仓库ID
     */
    fun setRepositoryId(repositoryId: String?) {
    }

    /**
     * 设置文件hash
     */
    fun setContentHash(contentHash: String?) {
    }
}
