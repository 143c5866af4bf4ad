/*
 * Keeps an editing session's clip model bound to one persisted History record and gives it an
 * undo/redo stack. bindHistory must run first: it sets the lateinit record, stores the first
 * snapshot, registers with EventBus and installs a route interceptor, and release undoes the
 * registrations. update, undo, redo, saveSnapshot and postSave all pass through doUpdate. doUpdate
 * writes the serialized model into the record, refreshes its resource links, uploads a work record
 * and saves a draft. Upload results come back through bindWorkId, which posts the History so that
 * onHistoryUpdate copies the cloud work id into this instance's record.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.base.showUndoRedoHint
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.db.entity.Link
import com.ixsatix.video.clip.edit.VideoDraftData
import com.ixsatix.video.clip.edit.fitRectToRect
import com.ixsatix.video.clip.edit.isOrgGuestUser
import com.ixsatix.video.clip.edit.coat.ClipModelCoat
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.service.upload.UploadRecordBean
import com.ixsatix.video.clip.edit.service.upload.UploadRecordService

import com.ixsatix.painter.editor.util.UrlUtils
import coroutine.ContinuationResumer
import app.common.log.AppLogger as Logger
import analytics.Analytics
import router.SchemeRouter
import routing.RouteInterceptor

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * [History] 与当前编辑素材的绑定逻辑，及操作记录的保存
 */
class EditHistoryViewModel(private val parent: EditViewModel, var model: ClipModelCoat) {

    /**
     * Undo stack of model snapshots, each paired with the string resource shown when that step is
     * undone or redone. Entry 0 is the state at bind time, with hint 0, and historyIndex points at
     * the entry currently shown.
     */
    val historyList = mutableListOf<Pair<ClipModelCoat, Int>>()

    /**
     * Every getter below reads this field, so calling them before bindHistory throws; hasHistory
     * is the guard for that.
     */
    private lateinit var history: History

    val historyId: String
        get() = history.id

    val historyStamp: Long
        get() = history.refId

    val ownerId: Long
        get() = history.templateId

    val historyName: String
        get() = history.content

    val workId: Long
        get() = history.workId

    /**
     * Callers such as release check this so they do not touch the lateinit record before it is
     * bound.
     */
    val hasHistory: Boolean get() = ::history.isInitialized

    /**
     * Set to true once the record has a cover or doUpdate has written any change. Only this class
     * can set it.
     */
    var modified : Boolean = false
        private set

    val indexLiveData = MutableLiveData<Int>().apply { value = 0 }

    /**
     * Each change is mirrored into indexLiveData through setValue, so it must be assigned on the
     * main thread. undo, redo and update assign it from viewModelScope coroutines, outside
     * withContext(IO).
     */
    var historyIndex: Int = 0
        private set(value) {
            field = value
            indexLiveData.value = value
        }

    fun bindHistory(history: History, model: ClipModelCoat) {
        // A record that already has a cover path counts as modified from the start, for example a
        // reopened draft.
        modified = history.coverPath.length >0
        this.history = history
        this.model = model
        // The bind-time state becomes the base undo entry. undo stops at index 0 and never goes
        // past it.
        historyList.add(model.copy() to 0)
        EventBus.getDefault().register(this)

        // In template debug mode, no resource links, work record or route interceptor are set up.
        if (parent.isTemplateDebug()) {
            return
        }

        // Links the model's resource paths to this record before any edit happens.
        saveResources(model, history)
        postSaveRecord(parent.businessMode, model, history, false, parent)
        SchemeRouter.addInterceptor(0, routerInterceptor)
    }

    /**
     * Saves the record whenever navigation heads to a path starting with "homepage". It always
     * returns false.
     */
    private val routerInterceptor = object : RouteInterceptor {
        override fun intercept(context: Context?, path: String, params: Map<*, *>, fullPath: String): Boolean {
            if (path.startsWith("homepage")) {
                // Runs postSave with no default cover and without export. Its writes are forced,
                // so they happen even with no content change.
                parent.viewModelScope.launch { postSave(null, false) }
            }
            return false
        }
    }

    /**
     * 更新素材版本并同步历史记录
     * @return 更新后的素材快照，内容无改动时返回null
     */
    private suspend fun doUpdate(
        pushHint: Boolean = true,
        skipLocalCheck: Boolean = false,
        coverPath: String? = null,
        isOnlyCover: Boolean = false,
        isNoSuspend: Boolean = false
    ): ClipModelCoat? {
        // Compares the serialized content, before the version bump, with what the history already
        // stores. When they match and no forced save is asked for, nothing is written and null is
        // returned, so update() adds no undo entry.
        val useLast = !skipLocalCheck && model.copy().toJson2() == history.content

        if (useLast) {
            return null
        }

        // The version is bumped only after the equality check, so a version change alone never
        // makes content count as changed.
        model.updateVersion()
        val source = model.copy()
        val json = source.toJson2()

        modified = true // 任何与初始化素材不一致即视为已修改
        history.content = json
        // Duration is the latest end time among the snapshot's elements.
        history.durationTime = source.elements.maxEndTime()
        history.isUnfinished = pushHint
        history.updateTime = System.currentTimeMillis()
        history.userId = getCurrentUser().userId

        // With no cover set on the model, the caller's coverPath is used if given. Otherwise the
        // model's own cover path wins. When the chosen path is null, the stored coverPath stays as
        // it was.
        if (source.cover.getCoverType() == CoverCoat.CoverType.NULL) {
            coverPath?.let {
                modified = true
                history.coverPath = it
            }
        } else {
            source.cover.getPath()?.let {
                modified = true
                history.coverPath = it
            }
        }

        // Template debug edits return the snapshot without writing, so update still adds an undo
        // entry.
        if (parent.isTemplateDebug()) {
            return source
        }

        // The record is saved before the resource links are replaced, then the work record is
        // uploaded and the draft is saved with the same historyId.
        history.save()
        saveResources(source, history)

        // isNoSuspend=true awaits the upload inside this call. Otherwise postSaveRecord starts it
        // in the background and this method returns without waiting.
        if (!isNoSuspend) {
            postSaveRecord(parent.businessMode, source, history, isOnlyCover, parent)
        } else {
            syncSaveRecord(parent.businessMode, source, history, isOnlyCover, parent)
        }
        saveDraft()

        return source
    }

    /**
     * 保存上次操作快照
     */
    suspend fun saveSnapshot(coverPath: String? = null, isOnlyCover: Boolean) {
        // This forces a write even when nothing changed. pushHint=false stores isUnfinished=false,
        // and the upload is awaited inline.
        doUpdate(false, true, coverPath, isOnlyCover, true)
    }

    fun undo(renderRect: Rect?): Job = parent.viewModelScope.launch {
        try {
            // At index 0 only the base snapshot is left, so there is nothing to undo.
            if (historyIndex <= 0) {
                return@launch
            }

            // The hint comes from the step being left, not the step being restored. Example:
            // undoing from index 2 shows entry 2's hint and restores entry 1's model.
            val preContext = historyList[historyIndex].second
            val model = historyList[historyIndex - 1].first
            historyIndex--

            val copy = model.copy()
            // A copy of the stored snapshot is used, so fitting its rect to the render area does
            // not change the undo entry itself.
            renderRect?.let { copy.rect = (copy.rect).fitRectToRect(RectF(it)) }

            parent.setClipModelCoat(copy)
            showUndoRedoHint(Pair(true, preContext))

            // The restored state is persisted like any other edit. Because this does not go
            // through update, historyList and historyIndex stay as undo left them.
            withContext(Dispatchers.IO) {
                doUpdate(pushHint = true, skipLocalCheck = false, coverPath = null, isOnlyCover = false, isNoSuspend = false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun redo(renderRect: Rect?) = parent.viewModelScope.launch {
        try {

            // Redo is possible only while entries exist past the current index, meaning no new
            // update has cut them off.
            if (historyIndex + 1 >= historyList.size) {
                return@launch
            }

            historyIndex++
            val cm = historyList[historyIndex]

            // The hint shown is that of the entry being re-applied, with false marking the redo
            // direction.
            val copy = cm.first.copy()
            renderRect?.let { copy.rect = (copy.rect).fitRectToRect(RectF(it)) }
            parent.setClipModelCoat(copy)
            showUndoRedoHint(Pair(false, cm.second))

            withContext(Dispatchers.IO) {
                doUpdate(pushHint = true, skipLocalCheck = false, coverPath = null, isOnlyCover = false, isNoSuspend = false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun update(@StringRes hint: Int, forceUpdate: Boolean = false) {
        parent.viewModelScope.launch {
            val model = withContext(Dispatchers.IO) {
                try {
                    // Any failure makes the result null, and a null result, like an unchanged
                    // model, adds no undo entry.
                    doUpdate(skipLocalCheck = forceUpdate, coverPath = null, isOnlyCover = false, isNoSuspend = false)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
            // 更新成功了才添加记录
            if (model != null) {
                //从最新位置覆盖之前已有的undo记录
                while (historyList.size > historyIndex + 1) {
                    historyList.removeAt(historyList.size - 1)
                }
                // The oldest entries are dropped before the add, so the stack holds at most 31
                // entries. Example: at 31 entries with the index at the end, one is dropped to
                // make 30, then the new one makes 31.
                while (historyList.size > 30) {
                    historyList.removeAt(0)
                }
                historyList.add(model to hint)
                /**
                 * 生成新的记录后，选中最后一条记录
                 */
                historyIndex = historyList.size - 1
            }
        }
    }

    /**
     * Saves on the calling thread. Nothing here dispatches to IO.
     */
    fun updateWorkIds(workId: Long, userId: Long) {
        history.workId = workId
        history.userId = userId
        history.save()
    }

    /**
     * 获取画布绑定的云端作品ID，未绑定时先上传作图记录
     */
    suspend fun fetchWorkId(): Long? {
        // A non-zero stored workId is returned without any upload. Otherwise a record upload runs
        // on IO to get one.
        return if (history.workId != 0L) history.workId else withContext(Dispatchers.IO) {
            // 上传的时候需要用到素材数据，这里不会修改数据
            val source = model.copy()

            // The record's historyTime is added to the material id list unless it is already
            // there. syncSaveRecord builds the same list.
            val materialIds = parent.materialIds.toMutableList().apply {
                if (!contains(parent.historyTime)) {
                    add(parent.historyTime)
                }
            }
            when (val result = com.ixsatix.video.clip.edit.service.upload.UploadRecordService.upload(
                parent.businessMode,
                com.ixsatix.video.clip.edit.service.upload.UploadRecordBean(
                    source.source,
                    history,
                    false,
                    isLocalOnly()
                ),
                parent.statusText,
                materialIds
            )) {
                is com.ixsatix.video.clip.edit.service.upload.UploadRecordService.UploadResult.Reset -> {
                    // A Reset result clears the stored id and returns 0L, so the next call uploads
                    // again.
                    history.workId = 0
                    history.save()
                    0L
                }
                is com.ixsatix.video.clip.edit.service.upload.UploadRecordService.UploadResult.Success -> result.worksModel.run {
                    // A Success result without an id returns null and leaves the record unchanged.
                    // Otherwise repoType is stored as 6 for a "DRAFT" repository and 1 for any
                    // other.
                    id?.also {
                        history.workId = it
                        history.repoType = if (repositoryType == "DRAFT") 6 else 1
                        history.save()
                    }
                }
            }
        }
    }

    /**
     * Logout and organisation switches, handled below, both lead to the same ownership check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        onUserInfoChange()
    }

    /**
     * Registered with no thread mode, so it runs on the thread that posts the event, for example
     * the upload thread in bindWorkId. Only records with the same id are merged, and content and
     * cover are not touched.
     */
    @Subscribe
    fun onHistoryUpdate(history: History) {
        if (this.history.id == history.id) {
            this.history.workId = history.workId
            this.history.repoType = history.repoType
            this.history.updateTime = history.updateTime
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SwitchOrgAfterEvent){
        onUserInfoChange()
    }

    private fun onUserInfoChange(){
        // Nothing happens while the record still belongs to the current user.
        if (history.userId != getCurrentUser().userId){
            // 校验是否还有编辑模板权限
            ShadowManager.getGDPermissionBridge().refreshPermission(object : GDLoginCallback<Boolean> {
                override fun onLoginSuccess(result: Boolean?) {
                    // The record is re-keyed only if the refreshed cache grants editor permission.
                    // A failure callback leaves everything unchanged.
                    if (ShadowManager.getGDPermissionBridge().hasEditorPermissionFromCache()){
                        history.also {
                            it.workId = 0
                            it.refId = 0
                            it.repoType = 6 //DRAFT
                            // A new UUID with workId and refId cleared makes the next save create
                            // a separate draft record for the new user, not overwrite the old one.
                            it.id = UUID.randomUUID().toString()
                            it.userId = getCurrentUser().userId
                            it.updateTime = System.currentTimeMillis()
                            // The record is saved on IO, but saveDraft runs right away with the
                            // new historyId.
                            parent.viewModelScope.launch(Dispatchers.IO) { it.save() }
                        }
                        saveDraft()
                    }
                }
                override fun onLoginFailure(code: Int, msg: String?) {

                }
            })
        }
    }

    /**
     * 解除注册并上报编辑信息
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        // The session report and the debug-mode delete need the bound record, so they are skipped
        // when bindHistory never ran.
        if (hasHistory) {
            val idSet =  parent.materialIds.toMutableSet()
                .apply { if (ownerId > 0) add(ownerId) }
            Analytics.reportEditSession(parent.businessMode, workId, ownerId, parent.elapsedTime, historyId, idSet, parent.statusText)

            if (parent.isTemplateDebug()) {
                // Template debug sessions leave no history row behind.
                EditDatabase.getInstance().historyDao.deleteById(historyId)
            }
        }
        // The interceptor is removed even when none was added, such as in template debug mode.
        SchemeRouter.removeInterceptor(routerInterceptor)
    }

    /**
     * 保存操作记录并生成草稿
     */
    suspend fun postSave(defaultCover: String?, isExport: Boolean): Any? = withContext(Dispatchers.IO) {
        // Returns the saved snapshot on success and Unit when doUpdate throws, which is why the
        // declared type is Any?.
        try {
            doUpdate(
                pushHint = false,
                skipLocalCheck = true,
                coverPath = defaultCover,
                isOnlyCover = isExport,
                isNoSuspend = false
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun saveDraft() {
        // The draft type depends only on the business mode: "video_clip" for NORMAL and
        // "video_clip_template" for every other mode.
        val draftType = if (parent.businessMode == BusinessMode.NORMAL)
            "video_clip" else "video_clip_template"
        EditorDraftManager.saveDraft(draftType, VideoDraftData(historyId))
    }

    fun clearDraft() {
        EditorDraftManager.clearDraft()
    }

    companion object {

        private fun postSaveRecord(mode: BusinessMode, previewModel: ClipModelCoat, history: History, isExport: Boolean, editViewModel: EditViewModel) {
            // Failures here are logged and not passed back to doUpdate.
            ContinuationResumer.launch {
                try {
                    syncSaveRecord(mode, previewModel, history, isExport, editViewModel)
                } catch (e: Throwable) {
                    Logger.error("EditHistoryViewModel", "上传作图记录失败：", e)
                }
            }
        }

        /**
         * Counts as local-only when the user is logged out or is not in an organisation.
         */
        private fun isLocalOnly() =
            !getCurrentUser().isLogin() || !getCurrentUser().isOrg()

        private suspend fun syncSaveRecord(businessMode: BusinessMode, coat: ClipModelCoat, history: History, onlyCover: Boolean, editViewModel: EditViewModel) {
            val capacityStatus = GDCloudStorageManager.instance.getStatus()
            val isGuest = isOrgGuestUser()
            // Org guest users and a full cloud storage both skip the upload entirely, so the
            // record keeps its current workId.
            if (!isGuest && capacityStatus != GDCloudStorageCapacityStatus.Full) {
                val source = coat.copy()

                val materialIds = editViewModel.materialIds.toMutableList().apply {
                    if (!contains(editViewModel.historyTime)) {
                        add(editViewModel.historyTime)
                    }
                }
                when (val result = com.ixsatix.video.clip.edit.service.upload.UploadRecordService.upload(
                    businessMode,
                    com.ixsatix.video.clip.edit.service.upload.UploadRecordBean(
                        source.source,
                        history,
                        !onlyCover,
                        isLocalOnly()
                    ),
                    editViewModel.statusText,
                    materialIds
                )) {
                    is com.ixsatix.video.clip.edit.service.upload.UploadRecordService.UploadResult.Reset -> {
                        history.workId = 0
                        history.save()
                    }
                    is com.ixsatix.video.clip.edit.service.upload.UploadRecordService.UploadResult.Success -> { bindWorkId(history, result.worksModel) }
                }
            }
        }

        private fun bindWorkId(history: History, result: WorksModel) {
            val localWorkId = result.localWorkId ?: return
            val newId = result.id

            if (newId != null) {
                val resIsDraft = result.repositoryType == "DRAFT"
                // A result is applied only if its localWorkId matches this record's id, so a reply
                // for a record that has since been re-keyed is ignored.
                if (localWorkId == history.id) {
                    history.workId = newId
                    history.repoType = if (resIsDraft) 6 else 1
                    history.updateTime = System.currentTimeMillis()
                    history.save()
                    // Posting the saved History lets every registered onHistoryUpdate copy workId,
                    // repoType and updateTime into its own record.
                    EventBus.getDefault().post(history)
                }
            }
        }

        private fun replaceResources(history: History, newKeys: Set<String>) {
            // Deletes this record's links whose key is not in newKeys.
            EditDatabase.getInstance().editDao.deleteExcept(history.id, newKeys)
        }

        /**
         * 保存所有资源路径
         */
        fun collectResources(model: ClipModelCoat, history: History): Set<String> {
            // The cover path counts as a resource key only when it is a local path.
            // toSet removes duplicate paths.
            return (if (UrlUtils.isLocalPath(history.coverPath)) model.paths + listOf(history.coverPath)
                else model.paths).toSet().also { allKeys ->
                EditDatabase.getInstance().editDao.insert(*allKeys.map {
                    Link(history.id, it)
                }.toTypedArray())
            }
        }

        fun saveResources(model: ClipModelCoat, history: History) {
            // collectResources inserts the current keys first, then the stale links are removed,
            // leaving exactly the current set linked to this record.
            replaceResources(history, collectResources(model, history))
        }

    }
}
