package erasure

import android.app.Activity
import android.content.Intent

/**
 * The AI erasure page's save (its "erasure" notification): the page answers the editor that opened it
 * (ImageEditLauncher) with the erased image and the original, as the editor's result intercept reads
 * them, and closes.
 */
object ExportTypeChecker {

    @JvmStatic
    fun check(activity: Activity, params: Map<String, Any?>) {
        val data = Intent()
            .putExtra("erasure_img_path", params["resultImagePath"]?.toString())
            .putExtra("erasure_origin_url", params["resultImageUrl"]?.toString())
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
