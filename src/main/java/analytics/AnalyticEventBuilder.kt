/*
 * Collects one editor event's properties in an ordered map and sends them through the tracker with
 * a single report call. A builder comes from newMark or newTemplate, which set editor_type. Each
 * setter returns the builder so calls can be chained. setEventId picks both the number and,
 * through EVENT_NAMES, the name that report sends.
 */
package analytics

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper

/**
 * One editor lifecycle event (ids 21001 to 21008: opened, template loaded, save and export start and
 * end, alert, exit) of the image editors, its properties set by name and sent through the app's
 * tracker.
 */
class AnalyticEventBuilder private constructor(editorType: String) {

    /**
     * Starts at 0, which EVENT_NAMES lacks, so a report without setEventId goes out as
     * "editor_event" with id 0.
     */
    private var eventId = 0
    /**
     * A LinkedHashMap keeps the order of first insertion. Setting a key again replaces its value
     * but keeps its place, so editor_type always comes first.
     */
    private val properties = LinkedHashMap<String, Any?>().apply { put("editor_type", editorType) }

    private fun put(key: String, value: Any?) = apply { properties[key] = value }

    fun setEventId(eventId: Int) = apply { this.eventId = eventId }
    fun setMaterialId(value: Any?) = put("material_id", value)
    fun setMaterialIds(value: Any?) = put("material_ids", value)
    fun setLastMaterialIds(value: Any?) = put("last_material_ids", value)
    fun setCurrentMaterialIds(value: Any?) = put("current_material_ids", value)
    fun setMaterialFrom(value: Any?) = put("material_from", value)
    fun setEditFrom(value: Any?) = put("edit_from", value)
    fun setEnterChannel(value: Any?) = put("enter_channel", value)
    fun setEntryFrom(value: Any?) = put("entry_from", value)
    fun setWorkId(value: Any?) = put("work_id", value)
    /**
     * Writes the same "work_id" key as setWorkId, so whichever of the two runs last is the value
     * sent.
     */
    fun setWorkIdText(value: Any?) = put("work_id", value)
    fun setTopicId(value: Any?) = put("topic_id", value)
    fun setTopicTitle(value: Any?) = put("topic_title", value)
    fun setElementCount(value: Any?) = put("element_count", value)
    fun setGroupId(value: Any?) = put("group_id", value)
    fun setSourceTemplateId(value: Any?) = put("source_template_id", value)
    fun setEditorStatus(value: Any?) = put("editor_status", value)
    fun setCreateDuration(value: Any?) = put("create_duration", value)
    fun setEditDuration(value: Any?) = put("edit_duration", value)
    fun setStayDuration(value: Any?) = put("stay_duration", value)
    fun setAlertType(value: Any?) = put("alert_type", value)
    fun setSaveSource(value: Any?) = put("save_source", value)
    fun setButtonName(value: Any?) = put("button_name", value)
    fun setPageName(value: Any?) = put("page_name", value)
    fun setFirstFunTab(value: Any?) = put("first_fun_tab", value)
    fun setTabLocationBottom(value: Any?) = put("tab_location_bottom", value)
    fun setFunctionsUsed(value: Any?) = put("functions_used", value)
    fun setExportDuration(value: Any?) = put("export_duration", value)
    fun setSaveDuration(value: Any?) = put("save_duration", value)

    /** Marks the event as one of the editor's lifecycle events (ids 21001 to 21008). */
    fun markLifecycleEvent() = put("event_category", "editor_lifecycle")

    /**
     * The map is not cleared, so calling report twice sends the same event twice. An id outside
     * 21001 to 21008, such as 21009, is named "editor_event".
     */
    fun report() {
        GdDataWrapper.newWrapper()
            .eventName(EVENT_NAMES[eventId] ?: "editor_event")
            .eventId(eventId)
            .fill(properties)
            .result()
            .track()
    }

    companion object {
        /** The names of the lifecycle events, as the event schema (GDWindSchemaDefine) pairs them with their ids. */
        private val EVENT_NAMES = mapOf(
            21001 to "editor_init",
            21002 to "editor_template_loaded",
            21003 to "editor_save_start",
            21004 to "editor_save_completed",
            21005 to "editor_export_start",
            21006 to "editor_export_completed",
            21007 to "editor_alert",
            21008 to "editor_exit"
        )

        /**
         * newMark and newTemplate differ only in the editor_type text, which is the same text
         * MaterialAnalytics.trackMaterialClick chooses by fromMark.
         */
        @JvmStatic
        fun newMark() = AnalyticEventBuilder("图片标记编辑器")

        @JvmStatic
        fun newTemplate() = AnalyticEventBuilder("图片模板编辑器")
    }
}
