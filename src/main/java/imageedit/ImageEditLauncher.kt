package imageedit

import android.app.Activity
import flutter.bridge.FlutterBridge

/**
 * Opens the AI erasure page (Flutter "/image_inpaint") on an editor image; its save hands the erased image back to
 * the editor under [requestCode] (the editor's result intercepts read "erasure_img_path" / "erasure_origin_url").
 */
object ImageEditLauncher {

    @JvmStatic
    fun launch(activity: Activity, url: String, requestCode: Int) {
        val params = HashMap<String, Any?>(4)
        params["url"] = url
        params["hideStatusBar"] = 0
        params["pageId"] = "erasure"
        params["requestCode"] = requestCode
        FlutterBridge.getInstance().openUri(activity, "/image_inpaint", params)
    }
}
