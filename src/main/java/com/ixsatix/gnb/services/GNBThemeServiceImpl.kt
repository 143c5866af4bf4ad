/*
 * Forwards theme reads and writes to the attached observer and broadcasts theme changes to the web
 * layer. The map forms wrap results with ResultUtils.resultWithData, putting the theme under the
 * key theme for reads.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.util.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GNBThemeServiceImpl : ThemeService {
    override var observer: ThemeProviderObserver? = null

    override fun getTheme(callback: (String?, CallbackError?) -> Unit) {
        observer?.themeProviderDidGetTheme(callback)
    }

    /**
     * @param callback theme : String
     */
    override fun getThemeWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        observer?.themeProviderDidGetTheme { theme, err ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf("theme" to theme), err))
        }
    }

    /**
     * @param theme 透传的 theme 类型
     */
    @Throws(JSONException::class)
    override fun postThemeDidChangeEvent(theme: String) {
        // For theme dark this builds {"eventName":"theme.themeDidChange","data":{"theme":"dark"}},
        // which is then serialized to a string for NativeToWebEvent.
        val data = JSONObject().apply { put("theme", theme) }
        val eventData = JSONObject().apply {
            put("eventName", "theme.themeDidChange")
            put("data", data)
        }
        // The event goes to the default EventBus independently of observer, so it is posted even
        // when no observer is set.
        EventBus.getDefault().post(NativeToWebEvent(eventData.toString()))
    }

    override fun setTheme(theme: String, callback: (CallbackError?) -> Unit) {
        observer?.themeProviderDidSetTheme(theme, callback)
    }

    /**
     * @param map theme : String
     */
    override fun setThemeWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // A missing or non-string theme entry makes this cast throw before the observer is called.
        val theme = map["theme"] as String
        observer?.themeProviderDidSetTheme(theme) { err ->
            callback.invoke(ResultUtils.resultWithData(hashMapOf(), err))
        }
    }
}
