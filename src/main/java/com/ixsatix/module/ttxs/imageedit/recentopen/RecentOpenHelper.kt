package com.ixsatix.module.ttxs.imageedit.recentopen

/**
 * Records what the editor opened as the user's recent content: works, templates and drafts that
 * belong to a work. The org recent-open API takes them (OrgRecentOpenApiManager decides who reports).
 */
object RecentOpenHelper {

    /** A work opened from [entranceCode] (a [RecentOpenUseType]). */
    @JvmStatic
    fun record(workId: Long, entranceCode: Int) {
        if (workId > 0) {
            OrgRecentOpenApiManager.upload(workId, entranceCode)
        }
    }

    fun addWorks(workId: Long, @RecentOpenUseType useType: Int) = record(workId, useType)

    /** A template the user started from. */
    fun addTemplate(templateId: Long) = record(templateId, RecentOpenUseType.USE)

    /** A local draft: its work is edited again; a draft of no work counts as its template used, unless it is an image mark. */
    fun addDraft(workId: Long, materialId: Long, isMarkType: Boolean) {
        when {
            workId > 0 -> record(workId, RecentOpenUseType.EDIT)
            !isMarkType -> addTemplate(materialId)
        }
    }
}
