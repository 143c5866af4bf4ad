/*
 * Forwards loading and toast requests to whichever UiProvider is set as observer. Each action has
 * two forms: a typed one that passes the caller's callback straight through, and a map-based one
 * that reads arguments from string keys and turns the provider's error into a result map through
 * ResultUtils.resultWithData. When no observer is set, nothing is shown and no callback runs.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.model.CallbackError
import com.ixsatix.gnb.utils.ResultUtils

internal class GNBUiServiceImpl : GNBUiService {
    /**
     * Must be set before any call. While it is null, every method returns without invoking its
     * callback, so callers waiting on it never hear back.
     */
    override var observer: UiProvider? = null

    override fun hideLoading(callback: (error: CallbackError?) -> Unit) {
        observer?.uiProviderDidHideLoading(callback)
    }

    /**
     * The map argument is not read. The result carries no data, only whatever the provider's error
     * becomes through resultWithData.
     */
    override fun hideLoadingWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        observer?.uiProviderDidHideLoading { error ->
            val result = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(result, error))
        }
    }

    override fun showCustomToast(text: String, duration: Number, callback: (error: CallbackError?) -> Unit) {
        observer?.uiProviderDidShowCustomToast(text, duration, callback)
    }

    override fun showCustomToastWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        // Both casts run before the observer is checked. A missing "text" or "duration" key, or a
        // value of the wrong type, throws even when no observer is set.
        val text = map["text"] as String
        val duration = map["duration"] as Number
        observer?.uiProviderDidShowCustomToast(text, duration) { error ->
            val result = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(result, error))
        }
    }

    override fun showLoading(text: String?, callback: (error: CallbackError?) -> Unit) {
        observer?.uiProviderDidShowLoading(text, callback)
    }

    override fun showLoadingWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        // The nullable cast lets a missing "text" key pass through as null, unlike the toast
        // variants, which require it.
        val text = map["text"] as String?
        observer?.uiProviderDidShowLoading(text) { error ->
            val result = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(result, error))
        }
    }

    override fun showToast(text: String, callback: (error: CallbackError?) -> Unit) {
        observer?.uiProviderDidShowToast(text, callback)
    }

    override fun showToastWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        val text = map["text"] as String
        observer?.uiProviderDidShowToast(text) { error ->
            val result = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(result, error))
        }
    }
}
