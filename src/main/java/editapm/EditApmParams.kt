package editapm

import app.activity.TopActivityManager
import com.ixsatix.android.sls.apm.EditInfoOwner

/**
 * The parameters every editor APM record carries: what the top screen edits, when it is an editor.
 */
object EditApmParams {

    fun commonParams(): Map<String, String> {
        val provider = (TopActivityManager.topActivity as? EditInfoOwner)?.editInfoProvider ?: return emptyMap()
        return mapOf(
            "edit_type" to provider.editType().value,
            "edit_mode" to provider.editMode().value,
            "template_id" to provider.templateId(),
            "work_id" to provider.workId(),
        )
    }
}
