package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.module.ttxs.imageedit.works.RepositoryType
import java.util.concurrent.ConcurrentHashMap

/**
 * The uploader's state of local drafts (uploading, updated locally by the file store) and the
 * repository and title a work is uploaded with.
 */
object LocalDraftStore {

    private val uploading = ConcurrentHashMap.newKeySet<String>()

    private val localWorks = ConcurrentHashMap.newKeySet<String>()

    fun setUploading(localWorkId: String, isUploading: Boolean) {
        if (isUploading) uploading.add(localWorkId) else uploading.remove(localWorkId)
    }

    fun markLocalWork(localWorkId: String, isLocal: Boolean) {
        if (isLocal) localWorks.add(localWorkId) else localWorks.remove(localWorkId)
    }

    /** Nothing in the program marks a work as a teaching draft, so every work keeps its content hash. */
    fun isTeachingDraftFlag(bean: IWorksUploadBean): Boolean = false

    /** A manual save of a temporary draft puts the work in the user's own designs; otherwise it keeps its repository. */
    fun buildClientState(repositoryType: String, isAutoSave: Boolean): String =
        if (!isAutoSave && repositoryType == RepositoryType.DRAFT) RepositoryType.PERSON else repositoryType

    fun buildUserName(title: String?): String = title.orEmpty()

    /** A temporary draft lies in no repository. */
    fun buildWebState(repositoryType: String, repositoryId: String?): String? =
        if (repositoryType == RepositoryType.DRAFT) null else repositoryId
}
