package com.ixsatix.module.ttxs.webview.web.js.bridge

import androidx.annotation.Keep
import com.ixsatix.annotations.WebCall
import com.ixsatix.annotations.WebPlugin
import storage.PathProvider as AppConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * 关于应用的一些常用方法
 */
@Keep
@WebPlugin(moduleName = "application")
class ApplicationPlugin {

    @WebCall
    fun getAppVersion(data: String, callback: (Any) -> Unit) {
        val result = JSONObject()
        try {
            result.put("version", AppConfig.getInstance().appVersion + "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        callback.invoke(result)
    }
}
