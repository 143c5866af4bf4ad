/*
 * Holds the state of one image editor screen: opening parameters in openModel, the editable work
 * in editorModel, ids and getters derived from both, and live-data channels and one-shot events
 * for the UI. Draft saving and loading pick their key from isReady, so a draft is found only while
 * readiness matches what it was at save time. Snapshots clone editorModel and swap in painter
 * clones from the editor manager reachable through the base class. selectedMap feeds the status
 * string, the value lists and the multi-page check.
 */
package com.ixsatix.module.ttxs.imageedit.common.base.vm

import android.app.Activity
import android.graphics.Bitmap
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.module.photo.foundation.basic.mvvm.MutableWrapperLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventLiveData
import com.ixsatix.module.ttxs.imageedit.bean.TemplateInfoBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager
import com.ixsatix.module.ttxs.imageedit.draft.ImageEditorDraftData
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.AnalyticEvent
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.BaseImageExportVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ExportOperation
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.view.title.sub.ExportFormatType
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.util.ScaleUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil
import expose.MaterialExposeManager
import listener.EditorListener
import permission.EditPermissionChecker
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

class ImageEditorViewModel : PhotoEditorBasicViewModel<ImageEditorViewModel.ImageEditorCallback>() {

    interface ImageEditorCallback : PhotoEditorBasicViewModel.EditorHost {
        fun onBitmapReady(bitmap: Bitmap)
        fun getPageIndex(): Int
    }

    /**
     * Target size that getPainterScale fits each painter's width and height into; both stay 0
     * until a caller sets them.
     */
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0

    var listener: EditorListener? = null

    /**
     * Reads back as an empty string while unset, so callers never see null even though null can be
     * assigned.
     */
    var customTitle: String? = null
        get() = field ?: ""

    var isDraftRestored: Boolean = false

    var hasUnsavedChanges: Boolean = false

    var isPreviewMode: Boolean = false

    var lastAccessTime = 0L

    /**
     * 导出格式类型
     */
    var pendingExportFormat: ExportFormatType? = null

    /**
     * 读取导出格式类型后清空
     */
    fun consumePendingExportFormat(): ExportFormatType? {
        val format = pendingExportFormat
        // Clearing before returning makes this a one-shot read: a second call returns null until
        // the field is set again.
        pendingExportFormat = null
        return format
    }

    var pendingRefresh: Boolean = false

    /**
     * 读取待刷新标记后重置
     */
    fun consumePendingRefresh(): Boolean {
        val refresh = pendingRefresh
        // Same one-shot pattern: true is returned once, then false until the flag is set again.
        pendingRefresh = false
        return refresh
    }

    /**
     * 余额检测结果事件
     */
    var balanceResultEvent: BalanceResultEvent? = null


    /**
     * 状态管理字段
     */
    var status: String = ""
        private set

    fun updateStatus() {
        // The number stored depends on readiness: when ready with selectedMap {a=x, b=""}, one
        // non-blank value and two entries give "1"; when not ready with a single blank value it
        // gives "-1".
        status = if (isReady()) {
            computeSelectionMode().toString()
        } else {
            computeTemplateMode().toString()
        }
    }

    var selectedIndex: Int = -1

    /**
     * 存储编辑页面打开相关字段的实例
     */
    var openModel = ImageEditorOpenModel()

    /**
     * 存储图片编辑器主要模型的实例
     */
    var editorModel = ImageEditorModel()
        /**
         * Inside the class only applyEditorModel reassigns this; other members change its fields
         * in place.
         */
        private set

    /**
     * 判断是否为模板的计算属性
     */
    val isTemplate: Boolean
        get() = materialId > 0

    fun isWatermarkShown(): Boolean {
        return editorModel.contentModel.global.showWatermark
    }


    /**
     * 打开草稿
     */
    fun loadDraft() = EditorDraftManager.restoreDraft(getDraftKey())

    /**
     * isReady picks the key, so a draft saved in one mode is looked up under that mode's key only.
     */
    private fun getDraftKey(): String = if (isReady()) "image_mark" else "image_template"


    /**
     * 应用图片编辑器模型并设置本地作品 ID
     */
    fun applyEditorModel(imageEditModel: ImageEditorModel, localWorkId: String?) {
        editorModel = imageEditModel
        // A null id becomes "0", and "0" is then replaced by a random UUID, so after this call
        // localWorkId is never "0".
        setLocalWorkId(localWorkId ?: "0")
        if (workLocalId == "0") {
            regenerateLocalWorkId()
        }
    }

    /**
     * 构建快照
     */
    fun buildSnapshot(): ImageEditorModel {
        // Painter clones and the user id go onto this clone, not onto editorModel.
        val snapshot = editorModel.clone()
        // Comes from editorManager3, so it is null when no manager was set and the host supplies
        // none.
        val clonedPainterInfoList = editorManager3?.clonedPainterInfos
        snapshot.contentModel.setPainterInfoList(clonedPainterInfoList)
        snapshot.worksUserId = ShadowManager.getUserBridge().userId
        return snapshot
    }

    /**
     * 保存草稿
     */
    fun saveDraft() {
        val snapshot = buildSnapshot()
        val painterInfoList = snapshot.contentModel.painterInfoList
        // Ids are passed to saveBatchIds before the draft is wrapped and stored under the same key
        // loadDraft reads.
        PainterInfoUtil.saveBatchIds(painterInfoList)
        val drafData = ImageEditorDraftData(snapshot)
        EditorDraftManager.setPendingDraft(getDraftKey(), drafData)
    }

    /**
     * 应用模板信息
     */
    fun applyTemplate(templateModel: ImageEditorModel, keepWork: Boolean) {
        // When the current work already has a material id and keepWork is true, the current ids
        // and categories are copied onto the template, so it continues the same work. Otherwise
        // the template's own ids are applied.
        if (materialId > 0 && keepWork) {
            templateModel.workId = this.editorModel.workId
            templateModel.localWorkId = this.editorModel.localWorkId
            templateModel.channelCategoryId = this.editorModel.channelCategoryId
            templateModel.designCategoryId = this.editorModel.designCategoryId
        }
        // The materialId check above reads the old model, since it runs before this replacement; a
        // template whose localWorkId is "0" gets a fresh UUID here.
        applyEditorModel(templateModel, templateModel.localWorkId)
        // The material id is pushed as a string, e.g. 123 becomes "123".
        WindSharedInfoManager.getInstance().setMaterialId("" + editorModel.materialId)
    }

    /**
     * Plog 多模板情况下，标记每个模板的id
     */
    fun applyPlogTemplateInfo() {
        // Applies only when opened as plog with a positive material id; every painter from the
        // manager then gets that id tagged "plog".
        if (openModel.isPlog && openModel.materialId > 0) {
            editorManager3?.allPainterInfos?.forEach { painterInfo ->
                painterInfo.templateInfo = TemplateInfoBean(openModel.materialId, "plog", null)
            }
        }
    }


    /**
     * 获取 presetInfo
     */
    fun getPresetInfo() = openModel.presetInfo

    fun getAutoMattingResult() = openModel.autoMattingResult

    fun isCompelLogin() = openModel.isCompelLogin

    /** The work's server id, 0 before it is saved. */
    val workId: Long
        get() = editorModel.workId

    fun regenerateLocalWorkId() {
        // Overwrites any existing local id with a new random UUID string.
        setLocalWorkId(generateLocalWorkId())
    }

    private fun generateLocalWorkId(): String = UUID.randomUUID().toString()

    val workLocalId: String
        get() = editorModel.localWorkId

    fun setLocalWorkId(value: String) {
        editorModel.localWorkId = value
    }


    fun getCreateType(): Int = openModel.createType

    /**
     * 抠图id
     */
    fun getAutoMattingId(): Long {
        // 0 when no matting result was passed in.
        return openModel.autoMattingResult?.mattingID ?: 0L
    }

    /**
     * Backed by editorModel, so replacing the model through applyEditorModel changes this value
     * too.
     */
    var materialId: Long
        get() = editorModel.materialId
        set(value) {
            editorModel.materialId = value
        }

    /**
     * 设置作品id
     */
    fun openWork(activity: Activity, workId: Long) {
        // The id lives on the current editorModel, so a later applyEditorModel call drops it
        // unless the new model carries it.
        editorModel.workId = workId
        ProductRiskUtil.recordWorkId(activity, workId)
    }

    fun checkEditPermission(activity: Activity?): Boolean {
        return EditPermissionChecker.check(activity, editorManager3)
    }

    /**
     * 获取产品流程来源
     */
    fun getBizFrom(): String {
        // These getters turn a null open parameter into an empty string.
        return openModel.bizFrom ?: ""
    }

    /**
     * 获取入口渠道
     */
    fun getEnterChannel(): String {
        return openModel.enterChannel ?: ""
    }

    /**
     * 来源
     */
    fun getEditFrom(): String {
        return openModel.editFrom ?: ""
    }

    /**
     * 话题
     */
    fun getEditTopicId(): String {
        return openModel.editTopicId ?: ""
    }

    /**
     * 话题
     */
    fun getEditTopicTitle(): String {
        return openModel.editTopicTitle ?: ""
    }

    /**
     * 素材来源
     */
    val editMaterialFrom: String
        get() = openModel.editMaterialFrom ?: ""


    val pageCountLiveData = MutableWrapperLiveData<Int>()

    val loadingLiveData = MutableWrapperLiveData<Boolean>()


    var flags = mutableListOf<Boolean>()
        private set
    val selectedMap = LinkedHashMap<String, String>()

    val names = arrayListOf<String>()

    fun getNonBlankValues(): ArrayList<String> {
        // Keeps the map's insertion order and drops values that StringUtils.isEmpty reports as
        // empty.
        return selectedMap.values.filter { !StringUtils.isEmpty(it) }.toCollection(arrayListOf())
    }

    fun getAllValues(): ArrayList<String> {
        return selectedMap.values.toCollection(arrayListOf<String>())
    }

    private fun computeTemplateMode(): Int {
        val values = getAllValues()
        // -1 only for exactly one entry whose value is empty; an empty map and every other case
        // give 0.
        val isSingleBlank = values.size == 1 && StringUtils.isEmpty(values[0])
        return when {
            isSingleBlank -> (-1)
            else -> 0
        }
    }

    private fun computeSelectionMode(): Int {
        val nonBlank = getNonBlankValues()
        return when {
            // Example: {a="", b=""} gives -1; {a=x} gives 0; {a=x, b=""} gives 1, because the size
            // check counts blank entries too.
            nonBlank.isEmpty() -> (-1)
            selectedMap.size <= 1 -> 0
            else -> 1
        }
    }

    var breathAnimationCancelEvent = PhotoEventLiveData()
    var breathAnimationStartEvent = PhotoEventLiveData()
    var coverHideEvent = PhotoEventLiveData()
    var coverAllHideEvent = PhotoEventLiveData()
    var editManagerInitEvent = PhotoEventLiveData()

    val selectedImagesLiveData = MutableWrapperLiveData<List<String>>()
    val optionLiveData = MutableWrapperLiveData<ExportOperation>()
    val analyticLiveData = MutableWrapperLiveData<AnalyticEvent>()
    val countLiveData = MutableWrapperLiveData<Int>()
    val exportResultLiveData = MutableWrapperLiveData<BaseImageExportVMDelegate.ExportEvent>()
    val progressLiveData = MutableWrapperLiveData<Int>()
    val visibleLiveData = MutableWrapperLiveData<Boolean>()
    val painterInfos = arrayListOf<PainterInfo>()

    fun getPainterScale(painterInfo: PainterInfo): Float {
        return ScaleUtils.calculateScale(painterInfo.width.toFloat(), painterInfo.height.toFloat(), canvasWidth.toFloat(), canvasHeight.toFloat())
    }


    fun hasMultiplePages(): Boolean {
        // True with two or more selected entries, blank ones included, or with two or more editors
        // in the manager.
        return selectedMap.size > 1 || getLayerCount() > 1
    }

    /**
     * 获取图层数量
     */
    fun getLayerCount(): Int {
        // 0 when no manager is reachable.
        return editorManager3?.getEditorCount() ?: 0
    }


    val completedLiveData = MutableWrapperLiveData<Boolean>()

    val workInfoLiveData = MutableWrapperLiveData<ImageEditorOpenWorkInfo>()

    var isFirstLaunch = true

    private var applyingTemplate = false

    /** A template's pages are being put into the editor. */
    fun setApplyingTemplate(applying: Boolean) {
        applyingTemplate = applying
    }

    val releasable = MaterialExposeManager.getInstance()
    override fun onCleared() {
        super.onCleared()
        // Releases the expose manager instance held here once the view model is cleared.
        releasable.release()
    }
}
