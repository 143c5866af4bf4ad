package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class FontHandler : AlertBridge {

    val service: BridgeMarker?
        get() = null

    /**
     * On Android, put throws JSONException when progress is a NaN or infinite Double.
     */
    @Throws(JSONException::class)
    override fun postFontDownloadProgressDidChangeEvent(fontId: String, progress: Number) {
        // The payload has the shape {"eventName": ..., "data": {"fontId": ..., "progress": ...}}.
        // progress keeps whatever numeric type the caller passed.
        val json = JSONObject().apply {
            put("eventName", "editorFont.fontDownloadProgressDidChange")
            put("data", JSONObject().apply {
                put("fontId", fontId)
                put("progress", progress)
            })
        }.toString()

        EventBus.getDefault().post(EventMessage(json))
    }

    override fun showAlert(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
    }

    override fun showConfirm(map: Map<String, Any?>, callback: ResultCallback) {
        // names and ids are each converted to JSON and back into String lists. They are parsed
        // independently, and nothing checks that their lengths match.
        val namesStr = JsonManager.getInstance().toJson(map["names"])
        val names = JsonManager.getInstance().fromJsonList(namesStr, String::class.java)
        val idsStr = JsonManager.getInstance().toJson(map["ids"])
        val ids = JsonManager.getInstance().fromJsonList(idsStr, String::class.java)
        val action = service
    }

    override fun showPrompt(map: Map<String, Any?>, callback: ResultCallback) {
        // These are hard casts: a missing key or a non-String value throws immediately.
        val fontIdStr = map["fontId"] as String
        val fontNameStr = map["fontName"] as String
        val fontUrlStr = map["fontUrl"] as String
        val action = service
    }


    override fun showToast(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val action = service
    }

    override fun showLoading(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val action = service
    }

    override fun hideLoading(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
    }

    override fun showActionSheet(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val fontUrlStr = map["fontUrl"] as String
        val action = service
    }

    override fun showDatePicker(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val fontIdStr = map["fontId"] as String
        val tipTypeStr = map["tipType"] as String
        val action = service
    }

    override fun showPicker(map: Map<String, Any?>, callback: ResultCallback) {
        val urlStr = map["url"] as String
        val contentStr = map["content"] as String
        val typeStr = map["type"] as String
        val fontNameStr = map["fontName"] as String
        val action = service
    }

}
