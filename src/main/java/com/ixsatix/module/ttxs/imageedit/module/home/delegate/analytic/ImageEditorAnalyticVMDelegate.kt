/*
 * Reports the image editor's lifecycle and click analytics, driven by events the view model posts.
 * The init block subscribes to two view-model LiveData streams for the life of the delegate, and
 * onDestroy unsubscribes them. Each analytic event goes to a handler that fills an
 * AnalyticEventBuilder with material, work, channel and element data and reports it. A builder is
 * picked as mark or template by viewModel.isReady(). saveStartTime and exportStartTime act as
 * in-progress flags: start handlers set them, finish or error handlers read a duration from them
 * and reset them to zero, and those handlers skip reporting while the flag is zero.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic

import analytics.AnalyticEventBuilder
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants
import com.ixsatix.module.tools.base.analytic.editor.lifecycle.EditorLifecycleAnalyticConstant
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics
import com.ixsatix.painter.core.model.PainterInfo
import material.MaterialIdUtils
import org.json.JSONArray
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager

class ImageEditorAnalyticVMDelegate(activity: FragmentActivity, viewModel: ImageEditorViewModel) :
    ViewModelDelegate<ImageEditorViewModel>(activity, viewModel) {

    /**
     * 素材id
     */
    private fun getMaterialId(): Long = viewModel.materialId

    /**
     * 元素个数
     */
    private val elementsCount: Int
        get() {
            // Falls back to 0 when editorManager3 or its painter list is null.
            return viewModel.editorManager3?.allPainterInfos?.size ?: 0
        }

    /**
     * 组id
     */
    private val groupId: Long
        get() = viewModel.openModel.groupId

    private fun getPainterInfos(): List<PainterInfo>? {
        return viewModel.editorManager3?.allPainterInfos
    }

    fun getSourceTemplateId(): String? {
        // A value stored through initSource wins; otherwise the view model's edit-from is used.
        return sourceTemplateId ?: viewModel.getEditFrom()
    }

    private var sourceTemplateId: String? = null

    fun getSourceId(): String? {
        // A non-null field wins; otherwise the view model's enter channel is used.
        return sourceId ?: viewModel.getEnterChannel()
    }

    private var sourceId: String? = null

    private val sourceName: String
        get() = viewModel.getEditTopicTitle()

    private fun getPageSource(): String {
        return viewModel.getEditTopicId()
    }

    fun getDataId(): String? {
        // When the field is null, lastAccessTime is sent as decimal text, e.g. 42 becomes "42".
        return dataId ?: viewModel.lastAccessTime.toString()
    }

    private var dataId: String? = null

    /**
     * 当前素材id是否与传入的不同
     */
    fun isMaterialChanged(materialId: Long): Boolean {
        return viewModel.materialId != materialId
    }

    /**
     * 作品id
     */
    private fun getSessionId(): Long {
        return viewModel.workId
    }

    /**
     *上个素材id
     */
    private var cachedMaterialIds: JSONArray? = null

    /**
     * 是否是标记模式
     */
    private val isMarkMode: Boolean
        get() {
            // Mark mode is the view model's ready state; it picks the builder type, the editor
            // type label and the tab entity.
            return viewModel.isReady()
        }

    /**
     * Outside mark mode, the current material id is appended as text when no element carries it.
     * For example, elements holding ids 5 and 7 with material id 9 get "9" added; in mark mode the
     * element ids go out unchanged.
     */
    fun getMaterialIds2(): JSONArray {
        // 非标记模式下，元素中没有当前素材id时补上
        return MaterialIdUtils.getMaterialIds(getPainterInfos()).apply {
            if (!isMarkMode && !MaterialIdUtils.getMaterialIdSet(getPainterInfos()).contains(getMaterialId())) {
                put(getMaterialId().toString())
            }
        }
    }

    /**
     * Set by markEditStart and read by editDuration.
     */
    private var editStartTime: Long = 0L

    /**
     * Zero means no export is in progress (isExportIdle); otherwise it is the start time of the
     * current export.
     */
    private var exportStartTime: Long = 0L

    /**
     * Zero means no save is in progress (isSaveIdle); otherwise it is the start time of the
     * current save.
     */
    private var saveStartTime: Long = 0L

    /**
     * Taken when the delegate is constructed; createDuration measures from it.
     */
    private var createTime: Long = System.currentTimeMillis()

    /**
     * 编辑时长
     */
    fun editDuration(): Long {
        // Counts from the last markEditStart, which runs on editor open and after each export
        // finish.
        return System.currentTimeMillis() - editStartTime
    }


    fun createEventBuilder(): AnalyticEventBuilder {
        return if (isMarkMode) {
            AnalyticEventBuilder.newMark()
        } else {
            AnalyticEventBuilder.newTemplate()
        }
    }


    /**
     * Event 21001, sent on editor open; it carries the topic id and title but no last material
     * ids.
     */
    private fun buildGroupEvent(): AnalyticEventBuilder {
        return createEventBuilder()
            .setMaterialId(getMaterialId())
            .setEditFrom(getSourceTemplateId())
            .setEnterChannel(getSourceId())
            .setMaterialIds(getMaterialIds2().asNullIfEmpty())
            .setMaterialFrom(viewModel.editMaterialFrom)
            .setEventId(21001)
            .setWorkId(getSessionId())
            .setTopicId(getPageSource())
            .setTopicTitle(sourceName)
            .setElementCount(elementsCount)
            .setGroupId(groupId)
            .setSourceTemplateId(getDataId())
    }

    /**
     * Event 21002, sent after a material switch; it carries the cached snapshot and the time since
     * construction.
     */
    private fun buildMaterialEvent(): AnalyticEventBuilder {
        return createEventBuilder()
            .setMaterialId(getMaterialId())
            .setLastMaterialIds(cachedMaterialIds.asNullIfEmpty())
            .setEditFrom(getSourceTemplateId())
            .setEnterChannel(getSourceId())
            .setMaterialIds(getMaterialIds2().asNullIfEmpty())
            .setMaterialFrom(viewModel.editMaterialFrom)
            .setEventId(21002)
            .setWorkId(getSessionId())
            .setCreateDuration(createDuration())
            .setElementCount(elementsCount)
            .setGroupId(groupId)
            .setSourceTemplateId(getDataId())
    }

    /**
     * Shared base for reportEvent, onAlertError and onExportFinished; each caller sets its own
     * event id.
     */
    fun createGroupBuilder(): AnalyticEventBuilder {
        return createEventBuilder()
            .setMaterialId(getMaterialId())
            .setLastMaterialIds(cachedMaterialIds.asNullIfEmpty())
            .setCurrentMaterialIds(getMaterialIds2().asNullIfEmpty())
            .setEditFrom(getSourceTemplateId())
            .setMaterialFrom(viewModel.editMaterialFrom)
            .setGroupId(groupId)
    }

    @CallSuper
    fun onEditorOpened() {
        // The edit timer starts before the report, so the first export's edit duration counts from
        // here.
        markEditStart()
        buildGroupEvent().apply {
            setEditorStatus(parseEditorId)
        }.report()
    }


    @CallSuper
    fun onMaterialCached() {
        // The snapshot is stored before building, so this event's last and current ids are built
        // from the same elements.
        cachedMaterialIds = getMaterialIds2()
        buildMaterialEvent().apply {
            setEditorStatus(parseEditorId)
        }.report()
    }

    @CallSuper
    fun onSaveFinished() {
        // A finish with no pending save start is dropped, e.g. a second finish after the timer was
        // reset.
        if (isSaveIdle) {
            return
        }
        reportEvent(21004)
        resetSaveTime()
    }


    @CallSuper
    fun onExportStarted() {
        // Set before reporting, so a later 21006 or export error sees the export as in progress.
        exportStartTime = System.currentTimeMillis()
        reportEvent(21005)
    }

    @CallSuper
    fun onFunctionsUsed(extra: Map<String, Any>) {
        // Reported only while an export is running; it then clears the export timer, so a later
        // export error is treated as idle and dropped.
        if (isExportIdle) {
            return
        }
        reportEvent(21006, extra)
        resetExportTime()
    }

    /**
     * Common reporter for 21003 to 21006. The map is read only for 21006, under the key
     * "functions_used".
     */
    private fun reportEvent(code: Int, maps: Map<String, Any> = mutableMapOf()) {
        createGroupBuilder().setEventId(code)
            .setWorkId(getSessionId())
            .setElementCount(elementsCount)
            .markLifecycleEvent()
            .setSourceTemplateId(getDataId())
            .setEditorStatus(parseEditorId).apply {
                // 21006 adds the functions used, collected from the painter infos plus the passed
                // set, along with the export duration and the topic.
                if (21006 == code) {
                    setFunctionsUsed(
                        MaterialIdUtils.collectFunctionsUsed(
                            getPainterInfos(),
                            maps["functions_used"] as HashSet<String>
                        )
                    )
                    setExportDuration(exportDuration)
                    setTopicId(getPageSource())
                    setTopicTitle(sourceName)
                }

                // 21004 adds the save duration; onSaveFinished resets the timer only after this
                // report.
                if (21004 == code) {
                    setSaveDuration(saveDuration)
                }
            }.setEnterChannel(getSourceId())
            .setMaterialIds(getMaterialIds2().asNullIfEmpty())
            .report()
    }


    @CallSuper
    fun onAlertError(@EditorLifecycleAnalyticConstant.AlertType type: String?) {
        // Export and save errors with no active timer are dropped, and the type match ignores
        // case. Other alert types are always reported.
        if ("editor_export_error".equals(
                type,
                true
            ) && isExportIdle
        ) {
            return
        }

        if ("editor_save_error".equals(
                type,
                true
            ) && isSaveIdle
        ) {
            return
        }

        createGroupBuilder().setEventId(21007)
            .setWorkId(getSessionId())
            .setAlertType(type)
            .setElementCount(elementsCount)
            .markLifecycleEvent()
            .setEnterChannel(getSourceId())
            .setSourceTemplateId(getDataId())
            .setMaterialIds(getMaterialIds2().asNullIfEmpty())
            .setEditorStatus(parseEditorId).apply {
                // The duration is read before the reset, so it still measures from the export
                // start.
                if ("editor_export_error".equals(type, true)) {
                    setExportDuration(exportDuration)
                    resetExportTime()
                }

                if ("editor_save_error".equals(type, true)) {
                    setSaveDuration(saveDuration)
                    resetSaveTime()
                }
            }
            .report()
    }


    @CallSuper
    fun onExportFinished() {
        // Event 21008 carries the edit time since the editor opened or since the previous export
        // finished.
        createGroupBuilder().setEventId(21008)
            .setEditDuration(editDuration())
            .setElementCount(elementsCount)
            .setWorkId(getSessionId())
            .setEnterChannel(getSourceId())
            .setSourceTemplateId(getDataId())
            .setMaterialIds(getMaterialIds2().asNullIfEmpty())
            .setEditorStatus(parseEditorId)
            .report()

        // Restarts the edit timer so the next export's edit duration counts from this one.
        markEditStart()
    }

    @CallSuper
    fun onSaveStarted(){
        // Set before reporting, so onSaveFinished and save errors treat the save as in progress.
        saveStartTime = System.currentTimeMillis()
        reportEvent(21003)
    }



    fun resetSaveTime() {
        saveStartTime = 0L
    }

    fun resetExportTime() {
        exportStartTime = 0L
    }

    val isSaveIdle: Boolean
        get() = saveStartTime == 0L

    val isExportIdle: Boolean
        get() = exportStartTime == 0L

    fun initSource(k: String?) {
        sourceTemplateId = k
    }

    val saveDuration: Long
        get() = System.currentTimeMillis() - saveStartTime

    val exportDuration: Long
        get() = System.currentTimeMillis() - exportStartTime

    fun createDuration(): Long {
        return System.currentTimeMillis() - createTime
    }

    /**
     * Converts the view model status to an Int; any exception from the conversion yields 0.
     */
    private val parseEditorId: Int
        get() {
            return try {
                viewModel.status.toInt()
            } catch (e: Exception) {
                0
            }
        }


    fun markEditStart() {
        editStartTime = System.currentTimeMillis()
    }


    /**
     * Both null and zero-length arrays become null, so the builders receive null rather than an
     * empty array.
     */
    private fun JSONArray?.asNullIfEmpty(): JSONArray? {
        return this?.takeIf { it.length() != 0 }
    }


    /**
     * Runs on every visibility change, whatever the value, and publishes the current channel and
     * material ids to the shared info manager.
     */
    private val visibleLiveData = Observer<Boolean> {
        WindSharedInfoManager.getInstance()
            .setEnterChannel(getSourceId())

        WindSharedInfoManager.getInstance()
            .setAny("material_ids", getMaterialIds2().toString())
    }

    /**
     * A download click sends two reports, button click 29018 and then export click 21044, with the
     * event value as the save source. Unlisted events are ignored.
     */
    private val analyticEventObserver = Observer<AnalyticEvent> { event ->
        when (event) {
            is AnalyticEvent.EditorOpenedEvent -> onEditorOpened()
            is AnalyticEvent.MaterialSwitchEvent -> onMaterialCached()
            is AnalyticEvent.SaveStartedEvent -> onSaveStarted()
            is AnalyticEvent.SaveFinishedEvent -> onSaveFinished()
            is AnalyticEvent.ExportStartedEvent -> onExportStarted()
            is AnalyticEvent.FunctionsUsedEvent -> onFunctionsUsed(event.getValues())
            is AnalyticEvent.AlertErrorEvent -> onAlertError(event.getValues())
            is AnalyticEvent.ExportFinishedEvent -> onExportFinished()
            is AnalyticEvent.PropertyTabEvent -> reportPropertyTabClick(event.getValues())
            is AnalyticEvent.DownloadClickEvent -> {
                reportDownloadClickInternal()
                reportExportClick(event.getValues())
            }
            else -> {
            }

        }

    }


    /**
     * observeForever is not tied to a lifecycle, so both observers stay active until onDestroy
     * removes them.
     */
    init {
        viewModel.analyticLiveData.observeForever(analyticEventObserver)
        viewModel.visibleLiveData.observeForever(visibleLiveData)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.analyticLiveData.removeObserver(analyticEventObserver)
        viewModel.visibleLiveData.removeObserver(visibleLiveData)
    }

    private fun reportDownloadClickInternal() {
        // Built with GdDataWrapper rather than AnalyticEventBuilder; material_ids is null when
        // there are no ids.
        GdDataWrapper.newWrapper()
            .eventName("button_click")
            .eventId(29018)
            .fill("material_id", getMaterialId())
            //多素材id
            .fill("material_ids", getMaterialIds2().asNullIfEmpty())
            .fill("editor_type", editorType)
            .fill("button_page", "编辑器内")
            .fill("button_name", "下载")
            .fill("button_source", "顶部")
            .fill("button_type", "发起下载")
            .result()
            .track()
    }


    @get:BizAnalyticConstants.EditorType
    val editorType: String
        get() {
            return if (isMarkMode) {
                "图片标记编辑器"
            } else {
                "图片模板编辑器"
            }
        }

    fun reportExportClick(saveSource: String) {
        // A work id of 0 is sent as null; any other value is sent as decimal text.
        val workId = if (viewModel.workId != 0L) viewModel.workId.toString() else null
        createEventBuilder()
            //页面名称
            .setPageName("编辑器页")
            //按钮名称
            .setButtonName("导出点击")
            .setSourceTemplateId(getDataId())
            .setWorkIdText(workId)
            .setElementCount(elementsCount)
            .setMaterialIds(getMaterialIds2().asNullIfEmpty())
            .setEntryFrom(getSourceTemplateId())
            .setEnterChannel(getSourceId())
            //在编辑器内时长
            .setStayDuration(editDuration())
            //保存入口
            .setSaveSource(saveSource)
            .setEventId(21044)
            .report()
    }


    /**
     * The label is mapped to a tab name through ImageMarkSimilarStatistics, and the tab location
     * is always bottom.
     */
    fun reportPropertyTabClick(label: String?) {
        (if (isMarkMode) {
            EditorTabClickAnalyticEntity.createMark()
        } else {
            EditorTabClickAnalyticEntity.createTemplate()
        })
            .setFirstFunTab(ImageMarkSimilarStatistics.getFunTabName(label, isMarkMode))
            .setTabLocationBottom()
            .build()
    }
}
