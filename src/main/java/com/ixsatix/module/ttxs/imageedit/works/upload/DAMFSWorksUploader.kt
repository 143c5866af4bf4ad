/*
 * Runs uploads of works to DAMFS one at a time. Each upload or uploadWithPriority call stamps the
 * bean and wraps it in a DAMFSWorksUploaderTask with an UploadCallback. The task then either
 * becomes currentTask or waits in taskQueue. Non-priority auto-save tasks start through mDebouncer
 * on Dispatchers.IO after a delay, while other tasks start at once, and every start first caches
 * the bean through WorksCacheHelper. When a task ends, UploadCallback reports to the external
 * listener, cleans up the local draft where needed and starts the next task taken with pollLast.
 * The object registers on the default EventBus when created, so it can react to editor pause,
 * logout and organisation switch.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.damfs.DAMFile
import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.cache.WorksCacheHelper
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import com.ixsatix.shadowinterface.manager.ShadowManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import app.common.log.AppLogger as Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基于 DAMFS 的作品上传管理器。
 */
object DAMFSWorksUploader :WorksUploader {

    private const val TAG = "DAMFSWorksUploader"

    /** The uploader as the video editor and the collage editor name it (DAMFSWorksUploader.instance). */
    @JvmField
    val instance = this
    /**
     * The task being started or running. It is replaced in startUploadTask, and by
     * cancelCurrentTask and startNextTask, which take the next task from taskQueue. It becomes
     * null when the queue is empty.
     */
    private var currentTask:DAMFSWorksUploaderTask? = null
    /**
     * One debouncer shared by every delayed auto-save start. cancelTask and cancelCurrentTask call
     * its cancel.
     */
    private val mDebouncer by lazy {
        Debouncer()
    }


    /**
     * Waiting tasks. The next one is taken with pollLast, so the set's own ordering decides which
     * task runs next.
     */
    private val taskQueue = DAMFSWorksConcurrentTreeSet()

    val damFiles = hashMapOf<String, DAMFile>()

    init {
        val eventBus = EventBus.getDefault()
        eventBus.register(this)
    }

    /**
     * A finished task is only logged and never queued.
     */
    private fun enqueueTask(task: DAMFSWorksUploaderTask) {
        if (task.isFinished) {
            Logger.log(TAG, "task is finished")
            return
        }
        taskQueue.add(task);
    }

    /**
     * Caches the bean through WorksCacheHelper before starting the task. A null task does nothing.
     */
    private val realStartUploadTask: (DAMFSWorksUploaderTask?) -> Unit =
        { task ->
            cacheTask(task)
            task?.start();
        }

    /**
     * Hands the start to mDebouncer, with the delay and a new IO scope, and invokes the returned
     * function at once. The start itself runs later on that scope.
     */
    private fun debounceRealStart(delayMillis: Long): (DAMFSWorksUploaderTask?) -> Unit = { task -> mDebouncer.debounce(delayMillis, CoroutineScope(Dispatchers.IO)) { realStartUploadTask(task) }() }

    private fun createTask(
        uploadBean: IWorksUploadBean,
        externalListener: WorksUploadCallback?,
        isPriority: Boolean
    ):DAMFSWorksUploaderTask {
        // The same wrapper goes to the task and to its UploadCallback, so both see it when the
        // external listener is nulled or detached.
        val listenerWrapper = DAMFSWorksUploaderTask.ExternalListenerWrapper(externalListener)
        return DAMFSWorksUploaderTask(uploadBean,UploadCallback(listenerWrapper,uploadBean),listenerWrapper,isPriority)
    }

    /**
     * Returns false when the task has no bean.
     */
    private fun isAutoSaveTask(task: DAMFSWorksUploaderTask) = task.worksUploadBean?.isAutoSave == true

    private fun cacheTask(task: DAMFSWorksUploaderTask?){
        if(task == null) return;
        task.uploadBean?.let {
            WorksCacheHelper.saveUploadBean(it)
        }
    }

    /**
     * Synchronized on the object, like upload and uploadWithPriority, so decisions about
     * currentTask and taskQueue don't interleave.
     */
    @Synchronized
    private fun startUploadTask(
        worksUploadBean: IWorksUploadBean,
        externalListener: WorksUploadCallback?,
        isPriority: Boolean
    ) {
        // Stamped on every request before the task is built, including requests that are queued
        // below.
        worksUploadBean.updateVersion()
        worksUploadBean.createTime = System.currentTimeMillis()
        Logger.log(TAG,"DAMFSWorksUploader.start(): 当前线程id: ${Thread.currentThread().id} localWorkId: ${worksUploadBean.localWorkId}")
        // Snapshot of the running task, taken before the new task is built and compared with it,
        // using DAMFSWorksUploaderTask's own equality.
        val runTask = currentTask
        val task = createTask(worksUploadBean,externalListener,isPriority)
        // When the same task is already running, it is replaced only if the new request is not an
        // auto-save (unless the old one was) and not priority (unless the old one was). Otherwise
        // the request waits in taskQueue behind the running one.
        if (runTask != null && !runTask.isFinished) {
            //如果新任务和当前任务是同一个任务，则重置当前任务，重启当前任务
            if (runTask == task) {
                //新老任务相同，如果新任务不是自动保存，或者老任务是自动保存，则取消当前任务
                if (!isAutoSaveTask(task) || isAutoSaveTask(runTask)) {
                    if (!task.isPriority || runTask.isPriority) {//新任务不是优先任务，或者老任务是优先任务，则取消当前任务
                        cancelTask(runTask)
                        assignCurrentTask(task)
                        scheduleUpload()
                    } else {
                        enqueueTask(task)
                    }
                } else {
                    enqueueTask(task)
                }
            } else {
                // For a different task, a priority or auto-save request waits and any other
                // request takes over. For example, with an auto-save of work A running, a plain
                // request for work B cancels A and starts B at once.
                if (task.isPriority || isAutoSaveTask(task)) {
                    enqueueTask(task)
                } else {
                    cancelTask(runTask)
                    assignCurrentTask(task)
                    scheduleUpload()
                }
            }
        } else {
            // Nothing runs, or the last task has finished, so the new task starts directly.
            assignCurrentTask(task)
            scheduleUpload()
        }
    }

    /**
     * A priority task starts at once, even if it is an auto-save. A non-priority auto-save waits
     * autoSaveDelayMillis, or 10 * 1000 = 10000 ms when that is null. A task whose worksUploadBean
     * is null starts nothing.
     */
    private fun scheduleUpload() {
        if (currentTask?.isPriority == true) {
            realStartUploadTask.invoke(currentTask)
        } else {
            currentTask?.worksUploadBean?.let {
                if(it.isAutoSave){
                    val delayMillis = currentTask?.worksUploadBean?.autoSaveDelayMillis ?: 10 * 1000L
                    debounceRealStart(delayMillis).invoke(currentTask)
                }else{
                    realStartUploadTask.invoke(currentTask)
                }
            }
        }
    }

    /**
     * Marking the task finished makes later checks in startUploadTask and the event handlers treat
     * it as done. Cancelling the debouncer affects whatever delayed start it holds.
     */
    private fun cancelTask(task: DAMFSWorksUploaderTask) {
        task.cancel()
        task.isFinished = true
        //关闭可能正在进行的防抖动任务
        mDebouncer.cancel()
    }

    private fun assignCurrentTask(task: DAMFSWorksUploaderTask) {
        currentTask = task;
    }

    @Synchronized
    override fun upload(worksUploadBean: IWorksUploadBean, callback: WorksUploadCallback?, replace: Boolean) {
        startUploadTask(worksUploadBean, callback, replace)
    }

    @Synchronized
    override fun uploadWithPriority(worksUploadBean: IWorksUploadBean, callback: WorksUploadCallback?) {
        startUploadTask(worksUploadBean, callback, true)
    }

    /**
     * Acts only when the current task belongs to localWorkId. The next queued task then starts at
     * once, without the auto-save delay. If the queue is empty, currentTask becomes null.
     */
    override fun cancelCurrentTask(localWorkId: String){
        currentTask?.let { currentTask ->
            if (currentTask.worksUploadBean?.localWorkId == localWorkId) {
                mDebouncer.cancel()
                //cancel current task
                currentTask.cancel();
                currentTask.isFinished = true
                //try to execute another task
                DAMFSWorksUploader.currentTask = DAMFSWorksUploader.taskQueue.pollLast();
                realStartUploadTask.invoke(DAMFSWorksUploader.currentTask);
            }
        }
    }

    fun deleteLocalDraft(localWorkId: String){
        WorksCacheHelper.delete(localWorkId);
    }

    /**
     * Detaches listeners from the current task and from queued tasks of this work, so they no
     * longer report to their callers. taskQueue is not changed here.
     */
    override fun cancelTasksForWork(localWorkId: String){
        if (currentTask?.worksUploadBean?.localWorkId == localWorkId) {
            currentTask?.detachListener()
        }
        val removedItem= mutableListOf<DAMFSWorksUploaderTask>()
        taskQueue.forEach {
            if(localWorkId == it.worksUploadBean?.localWorkId){
                removedItem.add(it)
            }
        }
        removedItem.forEach {
           if(localWorkId == it.worksUploadBean?.localWorkId){
               it.detachListener()
           }
        }
    }

    /**
     * Caches the beans of the current task and of every queued task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditorPagePausedEvent(event: EditorPageOnPausedEvent) {
        cacheAllTasks()
    }

    /**
     * For these codes, onFailure deletes the local draft and clears its uploading flag.
     */
    fun isConflictError(errorCode:Int) = errorCode == 12031034 || errorCode == 36004001

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        currentTask?.let {
            val uploadBean = it.uploadBean ?: return
            if (uploadBean.worksUserId != ShadowManager.getUserBridge().userId && !it.isFinished) {
                // 退出登录，取消还没完成的作品上传任务
                cancelTask(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchEvent(event: SwitchOrgAfterEvent) {
        currentTask?.let {
            val uploadBean = it.uploadBean ?: return
            if (uploadBean.worksUserId != ShadowManager.getUserBridge().userId && !it.isFinished) {
                // 切换组织，取消还没完成的作品上传任务
                cancelTask(it)
            }
        }
    }

    fun cacheAllTasks(){
        cacheTask(currentTask)
        val it =taskQueue.iterator()
        while (it.hasNext()){
            val task = it.next();
            cacheTask(task)
        }
    }

    /**
     * One instance per task. It relays events to the external listener until success or failure
     * nulls the listener, after which later events go nowhere.
     */
    internal class UploadCallback(private val listenerWrapper: DAMFSWorksUploaderTask.ExternalListenerWrapper,
                         private val bean:IWorksUploadBean) : WorksUploadCallback {

        /**
         * The next task starts immediately, even if it is an auto-save, because it skips
         * scheduleUpload.
         */
        private fun startNextTask() {
            DAMFSWorksUploader.currentTask = DAMFSWorksUploader.taskQueue.pollLast()
            if (DAMFSWorksUploader.currentTask != null) {
                Logger.log(DAMFSWorksUploader.TAG, "执行下一个任务，task localWorkId: ${DAMFSWorksUploader.currentTask?.uploadBean?.localWorkId}")
            }
            if (DAMFSWorksUploader.currentTask != null) {
                DAMFSWorksUploader.realStartUploadTask.invoke(DAMFSWorksUploader.currentTask)
            }
        }

        override fun resetWorkId() {}
        override fun onStart() {
            listenerWrapper.externalListener?.onStart()
        }

        override fun onProgress(percent: Float) {
            listenerWrapper.externalListener?.onProgress(percent)
        }

        override fun onSuccess(worksModel: WorksModel) {
            // The uploading flag is cleared only if a listener was still attached. The draft is
            // deleted by worksModel's localWorkId, or by an empty string when that is null.
            listenerWrapper.externalListener?.let {
                it.onSuccess(worksModel)
                LocalDraftStore.setUploading(bean.localWorkId,false)
            }
            listenerWrapper.externalListener = null
            DAMFSWorksUploader.deleteLocalDraft(worksModel.localWorkId ?: "")
            startNextTask()
        }

        override fun onFailure(
            code: Int,
            msg: String,
            isCancel: Boolean
        ) {
            // For 403 and 404, the listener is asked to reset the work id before it hears of the
            // failure.
            if (code == 403 || code == 404) {
                listenerWrapper.externalListener?.resetWorkId()
            }
            listenerWrapper.externalListener?.onFailure(code, msg, isCancel)
            listenerWrapper.externalListener = null
            if(DAMFSWorksUploader.isConflictError(code) || code == 403 || code == 404){
                Logger.log(DAMFSWorksUploader.TAG, "冲突，删除本地草稿")
                DAMFSWorksUploader.deleteLocalDraft(bean.localWorkId)
                LocalDraftStore.setUploading(bean.localWorkId,false)
            }
            // A cancel doesn't start the next task, because startUploadTask or cancelCurrentTask,
            // which caused the cancel, already sets currentTask.
            if (!isCancel) {
                //开始下一个任务
                startNextTask()
            }
        }

        override fun updateWorksInfo(worksUploadBean: IWorksUploadBean) {
            listenerWrapper.externalListener?.updateWorksInfo(worksUploadBean)
        }
    }
}
