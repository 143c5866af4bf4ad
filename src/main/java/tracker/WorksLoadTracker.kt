package tracker

import com.ixsatix.analytics.android.sdk.analyticsa.GdLogDataWrapper

/**
 * The log of opening a work in the image editor (WorksDownloader): the work's fetch, then the download of
 * its resources with its outcome, counts and duration.
 */
object WorksLoadTracker {

    @Volatile
    private var resourcesStartTime = 0L

    fun trackLoadWorks(editorType: String?, workId: Long) {
        track("works_load", mapOf("editor_type" to editorType, "work_id" to workId))
    }

    fun trackLoadResourcesStart() {
        resourcesStartTime = System.currentTimeMillis()
    }

    fun trackLoadResourcesResult(workId: Long, success: Boolean, failReason: String?, totalCount: Int, failCount: Int, code: Int) {
        track("works_load_resources", mapOf("work_id" to workId, "is_success" to success, "fail_reason" to failReason,
            "total_count" to totalCount, "fail_count" to failCount, "code" to code,
            "duration_ms" to System.currentTimeMillis() - resourcesStartTime))
    }

    fun trackLoadResourcesCancel(workId: Long) {
        track("works_load_resources_cancel", mapOf("work_id" to workId))
    }

    private fun track(logType: String, attributes: Map<String, Any?>) {
        GdLogDataWrapper.newWrapper().module("PhotoEdit").logType(logType).message("-").level("INFO")
            .attributes(attributes).onTrackLog()
    }
}
