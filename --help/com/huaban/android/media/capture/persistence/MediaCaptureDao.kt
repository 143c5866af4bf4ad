package com.huaban.android.media.capture.persistence

interface CaptureTaskDao {
    fun findContextByRef(contextRef: String): RequestContextEntity?

    fun findContextByTaskId(taskId: String): RequestContextEntity?

    fun listTasks(): List<WebMediaCaptureTaskEntity>

    fun insertTask(task: WebMediaCaptureTaskEntity)

    fun findTask(taskId: String): WebMediaCaptureTaskEntity?

    fun findSession(taskId: String): PinBindingEntity?

    fun saveSession(session: PinBindingEntity)

    fun updateTask(task: WebMediaCaptureTaskEntity): Int

    fun deleteTask(taskId: String): Int

    fun insertCandidates(candidates: List<WebMediaCaptureCandidateEntity>)

    fun findCandidatesByTask(taskId: String): List<WebMediaCaptureCandidateEntity>

    fun insertContext(context: RequestContextEntity)

    fun updateContextTimestamps(taskId: String, contextRef: String, updatedAt: String): Int

    fun deleteContext(contextRef: String): Int

    fun upsertArtifact(artifact: WebMediaCaptureArtifactEntity) = insertArtifact(artifact)

    fun deleteArtifact(artifact: WebMediaCaptureArtifactEntity)

    fun findArtifactsByTask(taskId: String): List<WebMediaCaptureArtifactEntity>

    fun insertJobMapping(job: CaptureJobEntity)

    fun insertArtifact(artifact: WebMediaCaptureArtifactEntity)

    fun findJobMappingsByTask(taskId: String): List<CaptureJobEntity>

    fun findJobByTask(taskId: String, jobKind: String): CaptureJobEntity?

    fun findJobByOsId(schedulerType: String, osJobId: String): CaptureJobEntity?

    fun updateJobMapping(job: CaptureJobEntity): Int

    /** Sets the stored payload of the request context with this ref. */
    fun deleteJobMappingsByTask(contextRef: String, payloadJson: String): Int

    fun deleteJobMapping(taskId: String, jobKind: String): Int

    // Stores a task together with its candidates and request context; the context must match the task.
    fun insertRequestBundle(
        task: WebMediaCaptureTaskEntity,
        candidates: List<WebMediaCaptureCandidateEntity>,
        context: RequestContextEntity,
    ) {
        // Both the task id and the ref must agree, so the context is reachable by either lookup.
        check(task.taskId == context.taskId && task.requestContextRef == context.contextRef) {
            "Native request context relation mismatch"
        }
        // This is checked before any insert, so a duplicate ref throws without writing the task or
        // its candidates.
        check(findContextByRef(context.contextRef) == null) { "Native request context already exists" }
        insertTask(task)
        insertCandidates(candidates)
        insertContext(context)
    }

    // True when the context with this ref belongs to the task and the task still points at it.
    fun isTaskLinked(contextRef: String, taskId: String): Boolean =
        findContextByRef(contextRef)?.taskId == taskId && findTask(taskId)?.requestContextRef == contextRef

    // Optimistic update: only writes when the stored task still has the expected updatedAt.
    fun updateTaskIfUnchanged(expectedUpdatedAt: String, task: WebMediaCaptureTaskEntity): Boolean {
        val current = findTask(task.taskId) ?: return false
        if (current.updatedAt != expectedUpdatedAt) return false
        // Returns false unless exactly one row changed.
        return updateTask(task) == 1
    }

    /**
     * An unknown ref returns false and writes nothing. Otherwise the context's timestamps are
     * touched, the context is deleted, and the result is whether exactly one row went.
     */
    fun updateContextIfPresent(contextRef: String, updatedAt: String): Boolean {
        val context = findContextByRef(contextRef) ?: return false
        updateContextTimestamps(context.taskId, contextRef, updatedAt)
        return deleteContext(contextRef) == 1
    }

    // Inserts or updates the mapping, refusing an OS job id already used by another task or job kind.
    fun saveJobMapping(job: CaptureJobEntity) {
        val existingOsJob = findJobByOsId(job.schedulerType, job.osJobId)
        // The same task and job kind may reuse their own OS id, so re-saving an unchanged mapping
        // passes.
        check(existingOsJob == null || (existingOsJob.taskId == job.taskId && existingOsJob.jobKind == job.jobKind)) {
            "OS job id already belongs to another task"
        }
        // Keeps one mapping per task and job kind: the first save inserts it, later saves
        // overwrite it.
        val existing = findJobByTask(job.taskId, job.jobKind)
        if (existing == null) {
            insertJobMapping(job)
        } else {
            check(updateJobMapping(job) == 1) { "Unable to update OS job mapping" }
        }
    }
}
