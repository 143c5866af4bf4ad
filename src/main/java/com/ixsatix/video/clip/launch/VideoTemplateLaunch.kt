/*
 * Opens a template by id. A loading dialog that cannot be cancelled is shown, the template
 * description is fetched on the IO dispatcher, and its "type" field picks how it opens. A "movie"
 * template goes to the video template bridge with a map of string parameters, and a "clipper"
 * template becomes a history through HistoryService and opens in the template activity. Every
 * other outcome, including failures, dismisses the dialog directly, while the movie path dismisses
 * it in the lambda passed to the bridge.
 */
package com.ixsatix.video.clip.launch

import androidx.activity.ComponentActivity
import com.ixsatix.foundations.framework.ext.launchSafely
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.edit.repository.orgVideoApi as orgApi
import com.ixsatix.video.clip.history.service.HistoryService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import org.json.JSONObject
import app.common.toast.ToastUtils

object VideoTemplateLaunch {

    fun openTemplate(activity: ComponentActivity, templateId: Long) {
        val loading = LoadingDialog(activity, R.string.loading, 0)
        loading.setCancelable(false)
        loading.setCanceledOnTouchOutside(false)
        loading.show()
        // The first lambda runs the request and parsing; the second receives the failure,
        // dismisses the dialog and toasts its message.
        activity.launchSafely({
            val jsonStr = withContext(Dispatchers.IO) {
                orgApi().getTemplateUrl(templateId).await()
            }
            val json = JSONObject(jsonStr)
            val url = json.optString("url")
            val content = json.optString("content")
            if (json.optString("type") == "movie") {
                val contentJSON = JSONObject(content)
                val params = mutableMapOf<String, String>()
                // optInt gives 0 for a missing field, so a response without price sends price "0".
                // The url and group_id values come from the nested JSON in content, not from the
                // top level.
                params["price"] = json.optInt("price").toString()
                params["url"] = contentJSON.optString("url")
                params["from"] = "收藏夹"
                params["user_over_role"] = json.optInt("user_over_role").toString()
                params["id"] = templateId.toString()
                params["group_id"] = contentJSON.optString("group_id")
                ShadowManager.getVideoTemplateBridge().startVideoTemplate(activity, params) {
                    loading.dismiss()
                }
            } else if (json.optString("type") == "clipper") {
                val history = HistoryService.prepareTemplate(url, content, templateId)
                OpenVideoEditManager.openTemplateActivity(activity, history, "收藏夹").subscribe()
                loading.dismiss()
            } else {
                loading.dismiss()
            }
        }, {
            loading.dismiss()
            ToastUtils.showText(it.message)
        })
    }

}
