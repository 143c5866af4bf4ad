/*
 * Models one editing-history item, either stored locally under an edit id or held remotely, with
 * shared preview, timing and identity data. The base fields are read-only, while repository type,
 * progress, selection and loading are mutable per-item state. Base equality covers both kinds of
 * field, and the local subclass adds its edit id and unfinished flag.
 */
package com.ixsatix.video.clip.history.model

import com.ixsatix.dam.manager.RepoType

sealed class Record private constructor(
    val previewUrl: String?,
    val previewWidth: Int,
    val previewHeight: Int,
    val duration : Long,
    val updatedAt: Long,
    val workId: Long,
    val title: String?,
    val templateId: Long
) {
    @RepoType
    var repoType: Int = 6
    /**
     * When this is non-null, OpenEditCallback ignores taps on the record.
     */
    var progress: Float? = null
    var isSelect: Boolean = false
    var isLoading: Boolean = false

    class LocalRecord(
        val editId: String,
        workId: Long,
        val isUnfinished: Boolean = false,
        preview: String,
        previewWidth: Int,
        previewHeight: Int,
        duration: Long,
        updatedAt: Long,
        title: String?,
        templateId: Long
    ) : Record(preview, previewWidth, previewHeight, duration, updatedAt, workId, title, templateId) {

        /**
         * Two local records are equal only if the class, edit id, unfinished flag and all base
         * fields match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LocalRecord

            if (editId != other.editId) return false
            if (isUnfinished != other.isUnfinished) return false

            return super.equals(other)
        }

        /**
         * Hashes only the edit id, work id and unfinished flag, which equals also checks, so equal
         * local records share a hash code.
         */
        override fun hashCode(): Int {
            var result = editId.hashCode()
            result = 31 * result + workId.hashCode()
            result = 31 * result + isUnfinished.hashCode()
            return result
        }
    }

    class RemoteRecord(
        workId: Long,
        previewUrl: String?,
        previewWidth: Int,
        previewHeight: Int,
        duration: Long,
        updatedAt: Long,
        title: String?,
        templateId: Long
    ) : Record(previewUrl, previewWidth, previewHeight, duration, updatedAt, workId, title, templateId)

    /**
     * Mutable flags take part here, so toggling isSelect, progress or isLoading changes the result
     * for the same pair of records.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Record) {
            return false
        }
        if (previewUrl != other.previewUrl) {
            return false
        }
        if (previewWidth != other.previewWidth) {
            return false
        }
        if (previewHeight != other.previewHeight) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (updatedAt != other.updatedAt) {
            return false
        }
        if (workId != other.workId) {
            return false
        }
        if (isSelect != other.isSelect) {
            return false
        }
        if (progress != other.progress) {
            return false
        }
        if (isLoading != other.isLoading) {
            return false
        }
        if (repoType != other.repoType) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (templateId != other.templateId) {
            return false
        }
        return true
    }

    /**
     * Folds the fields that equals compares into the result, multiplying by 31 at each step; a
     * null previewUrl, progress or title hashes to 0.
     */
    override fun hashCode(): Int {
        var result = previewUrl.hashCode()
        result = 31 * result + previewWidth
        result = 31 * result + previewHeight
        result = 31 * result + duration.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + workId.hashCode()
        result = 31 * result + isSelect.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + repoType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + templateId.hashCode()
        return result
    }

}
