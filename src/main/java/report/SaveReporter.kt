package report

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import listener.EditorListener

/**
 * Reports one save of the image editor, step by step, with the work it was started for: the save
 * steps as the editor's save button event, the pay outcome as the pay action event.
 */
class SaveReporter : EditorListener {

    private val work = LinkedHashMap<String, Any?>()

    override fun reportInit(materialId: Long, workId: Long, worksType: String, layerCount: Int, hasProductMatting: Boolean) {
        work.clear()
        work["material_id"] = materialId
        work["work_id"] = workId
        work["works_type"] = worksType
        work["layer_count"] = layerCount
        work["has_product_matting"] = hasProductMatting
    }

    override fun reportClickSave() = saveStep("click_save")

    override fun reportSaveDone() = saveStep("login_checked")

    override fun reportEnterSave() = saveStep("upload_start")

    override fun reportSaveResult(success: Boolean, workId: Long, msg: String?) =
        saveStep(if (success) "save_success" else "save_fail", mapOf("work_id" to workId.takeIf { success }, "msg" to msg))

    override fun onPayFinished(success: Boolean) = payStep("pay_finished", success, null)

    override fun onPayFailed(success: Boolean, msg: String?) = payStep("pay_failed", success, msg)

    override fun onOpenBalancePage() = payStep("open_balance_page", false, null)

    private fun saveStep(step: String, extra: Map<String, Any?> = emptyMap()) =
        track(SAVE_EVENT, SAVE_EVENT_ID, work + ("save_step" to step) + extra.filterValues { it != null })

    private fun payStep(step: String, success: Boolean, msg: String?) =
        track(PAY_EVENT, PAY_EVENT_ID, work + mapOf("pay_step" to step, "success" to success, "msg" to msg))

    private fun track(event: String, eventId: Int, properties: Map<String, Any?>) {
        GdDataWrapper.newWrapper()
            .eventName(event)
            .eventId(eventId)
            .fill(properties)
            .result()
            .track()
    }

    /** The events' names and ids, as the event schema (GDWindSchemaDefine) pairs them. */
    private companion object {
        const val SAVE_EVENT = "editor_save_button_click"
        const val SAVE_EVENT_ID = 148
        const val PAY_EVENT = "order_pay_action"
        const val PAY_EVENT_ID = 22002
    }
}
