/*
 * Runs one upload of an edited work. A coroutine first generates element image URLs, then suspends
 * in uploadWorksContent until a DAMFile reports metadata and, when the bean waits for it, raw-data
 * results. The DAMFileDataListener built in uploadByDamfs forwards events to an
 * UploadResultListener, which scales progress, notifies the WorksUploadCallback, records timing
 * statistics and resumes the suspended coroutine. Each DAMFile is registered in
 * DAMFSWorksUploader.damFiles under the bean's localWorkId, so a new task or cancel() for the same
 * work can stop it. When the launched job completes for any reason, the bean, job and external
 * listener are cleared.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload

import android.text.TextUtils
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDataListener
import com.ixsatix.damfs.exception.DAMFSException
import com.ixsatix.module.common.manager.FoundationApiManager
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.works.Ext
import com.ixsatix.module.ttxs.imageedit.works.ShotConfig
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import com.ixsatix.module.common.gson.HlgGson
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.awaitFirst as await
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import content.ContentFormats
import java.util.concurrent.CancellationException

/**
 * Tasks order by priority and save type through compareTo, and are equal when their beans share a
 * localWorkId.
 */
class DAMFSWorksUploaderTask(
    uploadBean: IWorksUploadBean?,
    val mListener: WorksUploadCallback,
    private val mExternalListenerWrapper: ExternalListenerWrapper,
    val isPriority: Boolean   //是否优先上报
) : Comparable<DAMFSWorksUploaderTask> {
    /**
     * Becomes null in clearState once the job completes; cancelDamfsFile, compareTo, equals and
     * hashCode all read it and treat null as "no work".
     */
    var uploadBean: IWorksUploadBean? = uploadBean
        private set
    /**
     * Measured once per start() and sent with every statistic record, including failures in later
     * stages.
     */
    private var generateCostMs: Long = 0
    /**
     * Holds the length of the most recently serialized WorksModel JSON; stays 0 if nothing was
     * serialized before a statistic is recorded.
     */
    private var contentLength: Int = 0
    /**
     * The upload callbacks check this; once clearState nulls it, they only resume the continuation
     * with false and notify nothing.
     */
    private var job: Job? = null

    /**
     * Set by both notifySuccess and notifyFailure, so true means the callback has heard a final
     * result, not that the upload succeeded.
     */
    var isFinished = false
    /**
     * Filled by cancel() with the caller's stack, then read and cleared in start()'s cancellation
     * branch.
     */
    private var stackTrace: String? = null
    /**
     * Resolved by getDAFileId before the DAMFile is created; buildWorksModel writes it into the
     * model only when positive.
     */
    private var workId: Long = 0

    val worksUploadBean: IWorksUploadBean? get() = uploadBean

    /**
     * Does nothing when the bean is null, so a task whose job has already completed and cleared
     * its state cannot run again.
     */
    fun start() {
        uploadBean?.let { bean ->
            job = ContinuationResumer.launch {
                try {
                    Logger.log(TAG, "DAMFSWorksUploaderTask.start()-当前线程id: ${Thread.currentThread().id}, localWorkId: ${bean.localWorkId}")
                    mListener.onStart()

                    // 若有上传同一作图的DamFile，取消它
                    cancelDamfsFile()
                    // 有元数据先上传的，progress取值乘以0.3
                    val progressRatio = if (bean.needWaitingRawDataUpload()) 0.3f else 1f
                    // 上传量化：生成元素图片URL
                    val genStartTime = System.currentTimeMillis()
                    // Generation progress is scaled by 0.6 and the ratio; with raw data pending, a
                    // callback value of 50 becomes 50 × 0.6 × 0.3 = 9.
                    bean.generateElementImageUrls { progress ->
                        mListener.onProgress(progress * 0.6f * progressRatio)
                    }
                    generateCostMs = System.currentTimeMillis() - genStartTime
                    Logger.log(TAG, "生成imageUrls耗时：$generateCostMs ms")
                    // Marks the end of generation: 60 without raw-data waiting, 18 (60 × 0.3) with
                    // it.
                    mListener.onProgress(60f * progressRatio)
                    // 上传量化：上传作图内容
                    uploadWorksContent(bean, progressRatio != 1f)
                } catch (e: Throwable) {
                    // Cancelling the job throws this type at the next suspension point, which is
                    // how cancel() reaches this branch.
                    val isCancel = e is CancellationException
                    val errorCode = when (e) {
                        is DAMFSException -> e.code
                        else -> 0
                    }
                    // Failure is reported for cancellations too, flagged by isCancel; a null
                    // exception message becomes the text "null".
                    notifyFailure(errorCode, e.message.toString(), isCancel)
                    if (isCancel) {
                        Logger.log(TAG, "作图记录上报协程被取消了")
                        // Prefers the stack captured by cancel(); without one, it prints the
                        // exception's trace and logs the string form of Unit instead.
                        val stack = stackTrace.let {
                            if (it.isNullOrEmpty()) {
                                e.printStackTrace()
                                Unit.toString()
                            } else {
                                stackTrace
                            }
                        }
                        // Cleared so that a later cancellation cannot log a stale caller stack.
                        stackTrace = null
                        logUploadCancel(bean, "uploadTask is canceled: $stack")
                    } else {
                        // Only non-cancel failures are recorded as statistics, with every timing
                        // at 0.
                        recordUploadStatistic(bean, false, 0, bean.needWaitingRawDataUpload(), 0, "${e.message}")
                    }
                }
            }
            // Runs on normal completion, failure and cancellation alike, so the task always drops
            // its bean and listeners afterwards.
            job?.invokeOnCompletion {
                clearState()
            }
        }
    }

    private fun clearState() {
        uploadBean = null
        job = null
        mExternalListenerWrapper.externalListener = null
    }

    /**
     * Only the external listener is detached; mListener keeps receiving progress and results.
     */
    fun detachListener() {
        mExternalListenerWrapper.externalListener = null
    }

    /**
     * Suspends until one of the listener callbacks calls resumeSafely: true after a success has
     * been notified, false on a login change, an error or a cleared job.
     */
    private suspend fun uploadWorksContent(bean: IWorksUploadBean, waitingRawData: Boolean): Boolean {
        return suspendCancellableCoroutine { cont ->
            val userId = bean.worksUserId
            // The login check applies only to existing works (workId not 0): if another user is
            // now signed in, the upload fails without contacting DAMFS.
            if (!isNewWork(bean) && userId != ShadowManager.getUserBridge().userId) {
                Logger.log("DAMFSWorksUploaderTask", "登录状态发生变更，取消上报作图记录")
                notifyFailure(0, "登录状态发生变更，取消上报作图记录")
                recordUploadStatistic(bean, false, 0, waitingRawData, 0, "登录状态发生变更，取消上报作图记录")
                ContinuationResumer.resumeSafely(cont, false)
            } else {
                val uploadStartTime = System.currentTimeMillis()
                var rawDataCostMs: Long = 0
                var startMetaDataTime: Long = 0
                uploadContent(bean, object : UploadResultListener {

                    // Upload progress is forwarded only while waiting for raw data, mapped onto
                    // 30–95; for example 0.5 gives 30 + 0.5 × 100 × 0.65 = 62.5.
                    override fun onProgress(progress: Float) {
                        job?.let {
                            // 等待上传元数据时，progress 30~95
                            // 不等待上传元数据时，progress 100
                            if (waitingRawData) {
                                mListener.onProgress((30f + progress * 100 * 0.65).toFloat())
                            }
                        } ?: ContinuationResumer.resumeSafely(cont, false)
                    }

                    // Acts only when raw data was awaited; otherwise success was already notified
                    // in onMetaDataSuccess and this call changes nothing.
                    override fun onSuccess(worksModel: WorksModel) {
                        job?.let {
                            // rawData上传成功，上报进度 95 并通知成功
                            if (waitingRawData) {
                                mListener.onProgress(95f)
                                val hashLog = buildHashLog(bean, worksModel)
                                notifySuccess(bean, worksModel)
                                // The first timing runs from the upload start to metadata success,
                                // and this second one from metadata success to raw-data success.
                                val rawDataCost = System.currentTimeMillis() - startMetaDataTime
                                recordUploadStatistic(bean, true, rawDataCostMs, waitingRawData, rawDataCost,
                                    hashLog = hashLog, componentId = worksModel.id ?: 0L)
                                ContinuationResumer.resumeSafely(cont, true)
                            }
                        } ?: ContinuationResumer.resumeSafely(cont, false)
                    }

                    // Records both timestamps for later callbacks; without raw-data waiting, this
                    // is the point where the upload counts as complete.
                    override fun onMetaDataSuccess(worksModel: WorksModel) {
                        job?.let {
                            rawDataCostMs = System.currentTimeMillis() - uploadStartTime
                            startMetaDataTime = System.currentTimeMillis()
                            if (waitingRawData) {
                                //上传元数据成功，上报进度 30，不上报成功，直到rawData上传成功
                                mListener.onProgress(30f)
                            } else {
                                //上传元数据成功，若不需等待rawData上传，直接通知成功
                                mListener.onProgress(100f)
                                val hashLog = buildHashLog(bean, worksModel)
                                notifySuccess(bean, worksModel)
                                recordUploadStatistic(bean, true, rawDataCostMs, waitingRawData, 0,
                                    hashLog = hashLog, componentId = worksModel.id ?: 0L)
                                ContinuationResumer.resumeSafely(cont, true)
                            }
                        } ?: ContinuationResumer.resumeSafely(cont, false)
                    }

                    // isMetaData selects the timing split: a metadata failure measures from the
                    // upload start, while a raw-data failure reuses the metadata time and measures
                    // from metadata success.
                    override fun onError(code: Int, msg: String, isCancel: Boolean, isMetaData: Boolean) {
                        job?.let {
                            if (!isCancel) {
                                // 区分一阶段和二阶段上报的耗时
                                var firstStatisticsTime: Long = 0
                                var secondStatisticsTime: Long = 0
                                val append = if (isMetaData) {
                                    firstStatisticsTime = System.currentTimeMillis() - uploadStartTime
                                    secondStatisticsTime = 0
                                    "record upload meta data fail:"
                                } else {
                                    firstStatisticsTime = rawDataCostMs
                                    secondStatisticsTime = System.currentTimeMillis() - startMetaDataTime
                                    "record upload raw data fail:"
                                }
                                // componentId 0 makes the statistic fall back to bean.workId.
                                recordUploadStatistic(bean, false, firstStatisticsTime, waitingRawData, secondStatisticsTime,
                                    "$append $msg", null, 0)
                            } else {
                                logUploadCancel(bean, "uploadContent is canceled: $msg")
                            }
                            Logger.log("DAMFSWorksUploaderTask", "作图内容上报失败")
                            // Cancellations are also passed to notifyFailure, after being logged
                            // instead of recorded as statistics.
                            notifyFailure(code, msg, isCancel)
                            ContinuationResumer.resumeSafely(cont, false)
                        } ?: ContinuationResumer.resumeSafely(cont, false)
                    }
                })
            }
        }
    }

    /**
     * The stack is stored before job.cancel() so that start()'s catch block, which runs
     * afterwards, can log who cancelled.
     */
    fun cancel() {
        val sb = StringBuilder()
        Thread.currentThread().stackTrace.forEach { sb.append(it.toString()).append("\n") }
        stackTrace = sb.toString()
        cancelDamfsFile()
        job?.cancel()
    }

    /**
     * Copies localWorkId onto the model before the callback, so the receiver can match the result
     * to its local draft.
     */
    private fun notifySuccess(bean: IWorksUploadBean, worksModel: WorksModel) {
        worksModel.localWorkId = bean.localWorkId
        mListener.onSuccess(worksModel)
        // isFinished is set only after the listener has run.
        isFinished = true
    }

    private fun notifyFailure(code: Int, msg: String, isCancel: Boolean = false) {
        mListener.onFailure(code, msg, isCancel)
        isFinished = true
    }

    private fun logUploadCancel(bean: IWorksUploadBean, msg: String) {
        PhotoEditWindLogUtils.damfsWorkRecordUploadCancel(bean.workId.toString(), msg)
    }

    /**
     * 上报作图记录耗时统计
     */
    private fun recordUploadStatistic(
        bean: IWorksUploadBean,
        success: Boolean,
        recordUploadTime: Long = 0,
        uploadWaitRawData: Boolean,
        recordUploadRawTime: Long = 0,
        msg: String? = "null",
        hashLog: String? = null,
        componentId: Long = 0
    ) {
        // Errors thrown while reporting are caught and logged, so statistics can never interrupt
        // the upload's result handling.
        try {
            ImageMarkStatisticUtils.reportDamfsWorkUploadTime(
                bean.editorType,
                bean.workType,
                isNewWork(bean),
                success,
                uploadWaitRawData,
                generateCostMs,
                recordUploadTime,
                recordUploadRawTime,
                isManualSave(bean),
                isPriority,
                msg,
                if (componentId != 0L) componentId else bean.workId,
                bean.sourceId,
                contentLength,
                hashLog
            )
        } catch (e: Exception) {
            e.printStackTrace()
            PhotoEditWindLogUtils.uploadWorksTimeLogError(e.message)
        }
    }

    /**
     * 上传作图
     */
    private fun uploadContent(bean: IWorksUploadBean, listener: UploadResultListener) {
        // Any exception from resolving the id or from creating the DAMFile is routed to
        // listener.onError, where isMetaData defaults to true.
        Logger.log(TAG, "uploadContent()-当前线程id: ${Thread.currentThread().id}")
        ContinuationResumer.launch {
            try {
                // 确保存在workId，否则请求服务端获取。
                val workId = getDAFileId(bean)
                uploadByDamfs(workId, bean, listener)
            } catch (e: Throwable) {
                val isCancel = e is CancellationException
                val code = if (e is DAMFSException) e.code else 0
                // On cancellation the message is the string form of Unit, and the trace is
                // printed.
                val msg = if (isCancel) "${Unit}".also {
                    e.printStackTrace()
                    Logger.log(TAG, "作图记录内容上报协程被取消了")
                } else  e.message.toString()
                listener.onError(code, msg,isCancel)
            }
        }
    }

    private fun uploadByDamfs(damWorkId: Long, bean: IWorksUploadBean, listener: UploadResultListener) {
        Logger.log("DAMFSWorksUploaderTask", "uploadByDAMFS")
        val localWorkId = bean.localWorkId
        // An empty localWorkId is replaced by the current time in milliseconds for DAMFile, while
        // damFiles below is still keyed by the original value.
        val finalLocalWorkId = if (TextUtils.isEmpty(localWorkId)) {
            System.currentTimeMillis().toString()
        } else {
            localWorkId
        }
        // Content is serialized up front only when the bean needs DAMFS to handle URLs; otherwise
        // it is null here and only produced in buildContentWithRemoteUrls.
        val contentStr = if (bean.needDAMFSHandleUrls()) {
            val serializedContent: String = bean.uploadSerializedContent
                ?: return listener.onError(0, "content is empty or null")
            val worksModel = buildWorksModel(serializedContent, bean)
            HlgGson.get().toJson(worksModel).also {
                contentLength = it.length
            }
        } else null
        val waitRawData = bean.needWaitingRawDataUpload()
        val damFile = DAMFile.getFile(contentStr, (isNewWork(bean)), damWorkId, finalLocalWorkId, isManualSave(bean),
            buildDamfsParams(bean), bean.worksUserId, waitRawData, object : DAMFileDataListener {

                // Keeps the parsed metadata response so that onRawDataSuccess can report it as the
                // final model.
                private var responseModel: WorksModel? = null

                override fun getUploadLocalPaths(): List<String> {
                    return collectLocalPaths(bean)
                }

                // Without raw-data waiting, DAMFS progress is dropped and the caller sees only the
                // jumps to 60 and 100.
                override fun onProgress(progress: Float) {
                    if (waitRawData) listener.onProgress(progress)
                }

                // Mutates the bean, replacing local paths and previews with remote URLs, then
                // reserializes it; it returns null when the bean has no content or serialization
                // throws.
                override fun buildContentWithRemoteUrls(localPath2RemoteUrlMap: Map<String, String>): String? {
                    bean.replaceLocalPathWithRemoteUrls(localPath2RemoteUrlMap)
                    bean.updatePreviews(localPath2RemoteUrlMap)
                    return serializeWorksModel(bean)
                }

                // Raw-data errors are ignored unless raw data was awaited; when reported,
                // isMetaData is false, so the raw-data timing split is used.
                override fun onRawDataError(errorCode: Int, errorMessage: String) {
                    if (waitRawData){
                        Logger.log("DAMFSWorksUploaderTask", "DAMFS uploadRawData onError: $errorMessage")
                        listener.onError(0, errorMessage, false, false)
                    }
                }

                // If Gson yields null (for example for empty input), this is reported as a
                // metadata error instead of a success.
                override fun onMetaDataSuccess(metaDataResponse: String) {
                    HlgGson.get().fromJson(metaDataResponse, WorksModel::class.java).let {
                        responseModel = it
                        if (it == null) listener.onError(0, "DAMFS uploadMetaData error") else listener.onMetaDataSuccess(it)
                    }
                }

                override fun onLocalWorkUpdate() {
                    LocalDraftStore.markLocalWork(bean.localWorkId, true)
                }

                // Metadata errors are always forwarded, with the DAMFS error code and the default
                // isMetaData of true.
                override fun onMetaDataError(isRequestFailed: Boolean, errorCode: Int, errorMessage: String) {
                    Logger.log("DAMFSWorksUploaderTask", "DAMFS uploadMetaData onError: $errorMessage")
                    listener.onError(errorCode, errorMessage)
                }

                // Raw-data success needs a model stored by an earlier metadata success; without
                // one it is reported as a raw-data error.
                override fun onRawDataSuccess() {
                    if (waitRawData) {
                        responseModel?.let { listener.onSuccess(it) }
                            ?: listener.onError(0, "DAMFS uploadMetaData error", false, false)
                    }
                }
            })
        // A later put for the same localWorkId replaces this entry, which is what cancelDamfsFile
        // looks up.
        DAMFSWorksUploader.damFiles.put(bean.localWorkId, damFile)
    }

    /**
     * Teaching drafts upload without a content hash; other beans go to the callback's
     * updateWorksInfo before buildWorksModel reads contentHash.
     */
    private fun prepareContentHash(bean: IWorksUploadBean) {
        if (LocalDraftStore.isTeachingDraftFlag(bean)) {
            bean.contentHash = null
        } else {
            mListener.updateWorksInfo(bean)
        }
    }

    /**
     * 获取作图ID：已有workId或非机构用户时直接使用workId，否则向服务端申请
     */
    private suspend fun getDAFileId(bean: IWorksUploadBean): Long {
        // A positive workId, or any workId for a non-organisation user (even 0), is used as is;
        // only organisation users with no id ask the server for a new one, and failures are
        // rethrown.
        workId = bean.workId.takeIf { it > 0 || !ShadowManager.getUserBridge().isOrg }
            ?: try {
                FoundationApiManager.getInstance().createOrgAssetId().await().id.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        return workId
    }

    /**
     * LinkedHashSet removes duplicate paths while keeping preview paths ahead of element paths.
     */
    private fun collectLocalPaths(bean: IWorksUploadBean): List<String> {
        val previewPaths = bean.previewsLocalPaths
        val elementPaths = bean.elementsLocalPaths

        val newSet = LinkedHashSet<String>()
        newSet.addAll(previewPaths)
        newSet.addAll(elementPaths)

        return newSet.toList()
    }

    /**
     * prepareContentHash runs on every build, so it runs once in uploadByDamfs and again on each
     * buildContentWithRemoteUrls call.
     */
    private fun buildWorksModel(content: String, bean: IWorksUploadBean): WorksModel {
        prepareContentHash(bean)
        val needServerShot = bean.needServerShot()
        val clientState = LocalDraftStore.buildClientState(bean.repositoryType, bean.isAutoSave)
        // The filtered sourceId is kept only for new works with a positive id, otherwise null; the
        // raw bean.sourceId is passed separately.
        val sourceId = bean.sourceId.takeIf { isNewWork(bean) && it > 0 }

        return WorksModel(
            null,
            null,
            if (workId > 0) workId.toString() else null,
            null,
            null,
            bean.workType,
            content,
            bean.contentHash,
            "android",
            bean.sourceId,
            sourceId,
            bean.preview,
            needServerShot,
            buildShotConfig(bean, needServerShot),
            LocalDraftStore.buildUserName(bean.title),
            clientState,
            LocalDraftStore.buildWebState(clientState, bean.repositoryId),
            bean.folderId,
            bean.sourceModuleType,
            null,
            ContentFormats.fromType(bean.workType),
            bean.isHide,
            bean.unRecordRecent()
        )
    }

    /**
     * Same build as in uploadByDamfs, but any error yields null instead of propagating, and
     * contentLength is updated on success.
     */
    private fun serializeWorksModel(bean: IWorksUploadBean): String? {
        val serializedContent = bean.uploadSerializedContent ?: return null
        return try {
            HlgGson.get().toJson(buildWorksModel(serializedContent, bean)).also {
                contentLength = it.length
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * A workId of 0 marks a new work; this drives the login check, the DAMFile's new-work flag and
     * the statistics.
     */
    private fun isNewWork(bean: IWorksUploadBean) = bean.workId == 0L

    private fun isManualSave(bean: IWorksUploadBean) = !bean.isAutoSave

    /**
     * Puts the local and server content hashes side by side; the last line prints true when the
     * external listener has already been detached.
     */
    private fun buildHashLog(bean: IWorksUploadBean, rawDataOfWorkModel: WorksModel): String {
        return "upload contentHash: ${bean.contentHash}\n" +
                "workModel contentHash: ${rawDataOfWorkModel.contentHash}\n" +
                "ExternalListenerWrapper.externalListener: ${mExternalListenerWrapper.externalListener == null}"
    }

    /**
     * "shot" is always present; "shot_config" is added only when a server shot is needed, because
     * buildShotConfig otherwise returns null.
     */
    private fun buildDamfsParams(bean: IWorksUploadBean): Map<String, Any> {
        val needServer = bean.needServerShot()
        val shotConfig = buildShotConfig(bean, needServer)
        val params = HashMap<String, Any>()
        params["shot"] = needServer
        shotConfig?.let { params["shot_config"] = it }
        return params
    }

    /**
     * Returns null unless a server shot is needed; ext is set only when aiMetaData is non-null.
     */
    private fun buildShotConfig(spec: IWorksUploadBean, needServer: Boolean): ShotConfig? {
        return if (needServer) {
            ShotConfig(
                smart = hasLocalPreviewShot(spec), smartSize = 40000,
                ext = spec.aiMetaData?.let { Ext(it, spec.aiMetaDataIndexes) }
            )
        } else null
    }

    private fun hasLocalPreviewShot(spec: IWorksUploadBean) = spec.hasLocalPreview()

    /**
     * Does nothing once the bean has been cleared or when no file is registered for its
     * localWorkId.
     */
    private fun cancelDamfsFile() {
        uploadBean?.let {
            DAMFSWorksUploader.damFiles.get(it.localWorkId)?.start() // DAMFile.start() cancels the file (DAMFSManager.cancel)
        }
    }

    /**
     * Differing priorities compare by the negated flag, so a priority task against a normal one
     * gives false.compareTo(true) = -1; otherwise a manual save against an auto-save gives 1, and
     * a null bean counts as not manual.
     */
    override fun compareTo(other: DAMFSWorksUploaderTask): Int {
        val this_bean = uploadBean
        val other_bean = other.uploadBean
        return if (isPriority xor other.isPriority){
            isPriority.xor(true).compareTo(other.isPriority.xor(true))
        } else {
            (this_bean?.isAutoSave == false).compareTo(other_bean?.isAutoSave == false)
        }
    }

    /**
     * onError defaults to a non-cancel metadata-stage failure with code 0, which is what most
     * callers in uploadByDamfs rely on.
     */
    interface UploadResultListener {
        fun onProgress(progress: Float)
        fun onSuccess(rawDataOfWorkModel: WorksModel)
        fun onMetaDataSuccess(worksModel: WorksModel)
        fun onError(code: Int = 0, msg: String, isCancel: Boolean = false, isMetaData: Boolean = true)
    }

    /**
     * Equality needs both beans present; once clearState runs, the task equals no other task.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is DAMFSWorksUploaderTask) return false
        val otherUploadBean = other.worksUploadBean ?: return false
        val thisUploadBean = uploadBean ?: return false
        return otherUploadBean.localWorkId == thisUploadBean.localWorkId
    }

    override fun hashCode(): Int {
        // The hash comes from localWorkId, matching equals; a null bean gives 0.
        return uploadBean?.localWorkId?.hashCode() ?: 0
    }

    /**
     * Shared by reference, so nulling externalListener in clearState or detachListener is seen by
     * every holder of the same wrapper.
     */
    data class ExternalListenerWrapper(var externalListener: WorksUploadCallback?)

    companion object {
        private const val TAG = "DAMFSWorksUploaderTask"
    }
}
