/*
 * Forwards soft-keyboard height requests to the attached KeyboardObserver, and broadcasts
 * keyboard-height changes to the web side as a JSON event on the default EventBus. The map variant
 * adapts the observer's reply into a result map. While observer is null, requests are dropped and
 * no callback fires.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GNBKeyboardServiceImpl : KeyboardService {
    override var observer: KeyboardObserver? = null

    override fun getSoftKeyboardHeight(callback: (Number?, CallbackError?) -> Unit) {
        observer?.keyboardProviderDidGetSoftKeyboardHeight(callback)
    }

    override fun getSoftKeyboardHeightWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // The reply goes under "height", even when null, and is passed with the error to
        // ResultUtils.resultWithData; the callback runs inside apply, so this is the filled map.
        observer?.keyboardProviderDidGetSoftKeyboardHeight { result, errorModel ->
            HashMap<String, Any?>().apply {
                put("height", result)

                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = errorModel
                    )
                )
            }
        }
    }

    @Throws(JSONException::class)
    override fun postSoftKeyboardDidChangeEvent(keyboardHeight: Number) {
        val dataObject = JSONObject()
        dataObject.put("keyboardHeight", keyboardHeight)
        val dataJson = JSONObject()
        dataJson.put("eventName", "keyboard.softKeyboardDidChange")
        dataJson.put("data", dataObject)
        // For a height of 300 this yields a string with eventName "keyboard.softKeyboardDidChange"
        // and data {"keyboardHeight":300}.
        val json = dataJson.toString()
        EventBus.getDefault().post(NativeToWebEvent(json))
    }

}
