package material

import android.app.Activity
import android.content.Intent

/**
 * The material store's pick (its "material_store" notification): the store answers the editor panel that
 * opened it with the picked material's id and type (the panels' result intercepts read mark_id and
 * mark_type), and closes.
 */
object MaterialHandler {

    @JvmStatic
    fun handle(activity: Activity, params: Map<String, Any?>) {
        val data = Intent()
            .putExtra("mark_id", params["id"]?.toString()?.toLongOrNull() ?: 0L)
            .putExtra("mark_type", params["type"]?.toString())
            .putExtra("is_from_matrial", true)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
