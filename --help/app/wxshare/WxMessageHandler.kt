package app.wxshare

import android.app.Activity
import android.text.TextUtils
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import org.json.JSONObject

/**
 * Handles messages that open the app from WeChat.
 */
internal object WxMessageHandler {

    private fun openUrl(activity: Activity, messageExt: String?) {
        // A null messageExt does nothing.
        messageExt?.run {
            try {
                val jsonObject = JSONObject(messageExt)
                // getString throws when "url" is absent, so the catch handles that case instead of
                // let.
                jsonObject.getString("url")?.let {
                    ShadowManager.getPlatformBridge().parseForUrl(activity, it, "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun openTemplatePreview(activity: Activity, jsonObj: JSONObject) {
        try {
            val params = jsonObj.getJSONObject("params")
            val templateId = params.getString("template_id")
            // A non-numeric id throws and is caught. Ids of zero or below open nothing.
            val id = Integer.parseInt(templateId)
            if (id > 0) {
                val paramMap = mutableMapOf<String, String>()
                // Copies every param as a string, template_id included, and sends them as one JSON
                // string.
                params.keys().forEach { key -> paramMap[key] = params.optString(key) }
                ShadowManager.getTemplateBridge().openPreviewPage(activity, mapOf(
                    "template_id" to templateId,
                    "material_from" to "wx",
                    "key_from" to "wx",
                    "all_params" to JsonHelper.instance().toJson(paramMap)
                ))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun handleRequest(act: Activity, req: BaseReq) {
        // Any other request type only finishes the activity below.
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req is ShowMessageFromWX.Req) {
            val messageExt = req.message.messageExt
            var info: Pair<String, JSONObject>? = null
            try {
                // A null or malformed messageExt, or a missing "func", throws here and leaves info
                // null.
                val jsonObject = JSONObject(messageExt)
                val func = jsonObject.getString("func")
                info = Pair(func, jsonObject)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Falls back to reading a "url" field from the same payload.
            if (info == null || TextUtils.isEmpty(info.first)) {
                openUrl(act, messageExt)
                // Finishes before returning, because the finish at the end of the method is
                // skipped.
                act.finish()
                return
            }

            // Other func values are ignored, but the activity is still finished.
            if (info.first == "open_template") {
                openTemplatePreview(act, info.second)
            }
        }
        act.finish()
    }

}
