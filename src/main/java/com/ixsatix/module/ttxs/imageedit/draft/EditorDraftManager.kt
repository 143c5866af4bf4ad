/*
 * Keeps one editor draft in the EditorRestore key-value store as JSON, together with its class
 * name, its editor type and a user info string. saveDraft writes at once. setPendingDraft instead
 * keeps the draft in memory and schedules a debounced write, and an EditorPageOnPausedEvent
 * flushes that pending draft immediately. Both write paths cancel the debouncer first and clear
 * the pending fields afterwards. restoreDraft hands back the stored draft only for a matching
 * editor type, and a WorksReUploadSuccessEvent updates the stored draft's work identifiers.
 */
package com.ixsatix.module.ttxs.imageedit.draft

import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent
import works.WorksReUploadSuccessEvent
import org.greenrobot.eventbus.EventBus
import app.common.storage.KeyValueStore
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import storage.UserInfoHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.log.AppLogger as Logger
import com.ixsatix.module.common.gson.HlgGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 草稿管理者，用于草稿的恢复与暂存
 * */
object EditorDraftManager {


    private var pendingEditorType :String? =null
    private var pendingDraft:IEditorDraftData? =null
    /**
     * Captured when the draft becomes pending, so a later flush records the user who was active
     * then; clearPending leaves it alone, and setPendingDraft replaces it on every call.
     */
    private var pendingUserInfo : Pair<Long,Long>?=null

    @Volatile
    private var lastSaveTime = -1L

    private val debouncer: Debouncer
        get() = debouncerLazy.value

    /**
     * Registration happens on first access of the object, so events posted before anything touches
     * EditorDraftManager are not received.
     */
    init {
        EventBus.getDefault().register(this)
    }


    private val prefs: AbsShadowGDKVStorage
        get() = KeyValueStore.get("EditorRestore")

    private val editorType: String?
        get() = prefs.getString("editor_type", null)

    fun restoreDraft(editorType: String): IEditorDraftData? {
        // No stored type means no draft, and a stored type that differs from the requested one
        // also yields null without the draft keys being read.
        val currentEditorType = this.editorType ?: return null
        if (currentEditorType != editorType) {
            return null
        }
        return loadDraft()
    }

    private fun clearPending() {
        pendingEditorType = null
        pendingDraft = null
    }

    fun clearDraft() {
        clearPending()
        // Cancelling stops a scheduled write from re-creating the keys removed below.
        debouncer.cancel()
        prefs.remove("draft_data")
        prefs.remove("editor_type")
        prefs.remove("data_class_name")
        prefs.remove("user_info")

    }

    @Synchronized
    fun <T : IEditorDraftData> saveDraft(editorType: String, draftData: T) {
        // Cancelling first keeps an older pending draft from overwriting this one when its timer
        // fires.
        debouncer.cancel()
        saveDraftToStore(editorType, draftData, UserInfoHelper.getUserInfo())
    }


    private fun loadDraft(): IEditorDraftData? {
        return try {
            // Both the JSON and the class name are required. Any exception while resolving the
            // class or parsing is logged and turns into null, and so does an object that isn't an
            // IEditorDraftData.
            val jsonData = prefs.getString("draft_data", null) ?: return null
            val dataClassName = prefs.getString("data_class_name", null) ?: return null
            val clazz = Class.forName(dataClassName)
            val data = HlgGson.get().fromJson<Any>(jsonData, clazz)
            data as? IEditorDraftData
        } catch (e: Throwable) {
            PhotoEditWindLogUtils.getLocalDraftError(e.message)
            null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditorPagePausedEvent(event: EditorPageOnPausedEvent) {
        val editorType = pendingEditorType ?: return
        val draftData = pendingDraft ?: return
        debouncer.cancel()
        // The user info captured by setPendingDraft is passed on, not the current user's.
        saveDraftToStore(editorType, draftData, pendingUserInfo = pendingUserInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorksReUploaderSuccessEvent(event: WorksReUploadSuccessEvent) {
        updateWorkInfo(event.work)
    }

    @Synchronized
    fun <T : IEditorDraftData> setPendingDraft(editorType: String, draftData: T) {
        debouncer.cancel()
        pendingEditorType = editorType
        pendingDraft = draftData
        val userInfo = UserInfoHelper.getUserInfo()
        pendingUserInfo = userInfo
        delaySaveFun(editorType, draftData, userInfo)
    }

    /**
     * The lazy wrappers defer work until first use, so declaration order doesn't matter here:
     * delaySaveLazy reads realSaveDraftFun only when first evaluated, after every property is
     * initialized.
     */
    private val debouncerLazy = lazy { Debouncer() }

    private val delaySaveLazy =
        lazy {
            debouncer.debounce(
                10_000,
                CoroutineScope(Dispatchers.Main),
                realSaveDraftFun
            )
        }

    private val delaySaveFun
        get() = delaySaveLazy.value

    private val realSaveDraftFun: (editorType: String, draftData: IEditorDraftData, userInfo: Pair<Long, Long>) -> Unit =
        { editorType, draftData, userInfo ->
            saveDraftToStore(
                editorType,
                draftData,
                userInfo
            )
        }

    private fun <T : IEditorDraftData> saveDraftToStore(
        editorType: String,
        draftData: T,
        pendingUserInfo: Pair<Long, Long>?
    ) {
        try {
            val st= System.currentTimeMillis()
            writeDraft(draftData, pendingUserInfo)
            // editor_type is written only after the draft data, class name and user info have all
            // been written without error.
            prefs.putString("editor_type", editorType)
            val costTime=System.currentTimeMillis()-st
            Logger.d("EditorDraftManager","写作图记录到DataStore中耗时：${costTime}ms")
        } catch (e: Throwable) {
            PhotoEditWindLogUtils.saveLocalDraftError(
                "save",
                e.message,
                editorType
            )
        } finally {
            // This runs on failure too, so a failed write is not retried by a later pause event.
            clearPending()
        }
    }

    private fun <T : IEditorDraftData> writeDraft(
        draftData: T,
        pendingUserInfo: Pair<Long, Long>? = null
    ) {
        val jsonString = HlgGson.get().toJson(draftData)
        prefs.putString("draft_data", jsonString)
        val dataClassName = draftData.javaClass.canonicalName
        prefs.putString("data_class_name", dataClassName)
        saveUserInfo(pendingUserInfo)
    }

    private fun saveUserInfo(userInfo: Pair<Long, Long>?) {
        val info = userInfo ?: UserInfoHelper.getUserInfo()
        // For example, the pair (12, 34) is stored as "12_34".
        val userInfoString = "${info.first}_${info.second}"
        KeyValueStore.get("EditorRestore")
            .putString("user_info", userInfoString)
    }

    private fun <T : IEditorDraftData> saveDraftSafely(data: T) {
        try {
            // editor_type is left untouched, so restoreDraft keeps matching the type stored by the
            // last full save.
            writeDraft(data)
        } catch (e: Throwable) {
            PhotoEditWindLogUtils.saveLocalDraftError(
                "saveWithTryCatch",
                e.message,
                editorType
            )
        }
    }



    fun updateWorkInfo(worksModel: WorksModel) {
        val draft = loadDraft()
        if (draft == null || draft.getLocalWorkId() != worksModel.localWorkId) {
            return
        }
        draft.apply {
            setWorkId(worksModel.id)
            setRepositoryType(worksModel.repositoryType)
            setRepositoryId(worksModel.repositoryId)
            setContentHash(worksModel.contentHash)
        }
        saveDraftSafely(draft)
    }

}
