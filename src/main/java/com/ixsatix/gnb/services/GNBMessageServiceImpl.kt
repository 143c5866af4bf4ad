/*
 * Relays show, hide and unread-count requests to the attached MessageObserver, whose only reply is
 * an optional CallbackError. The map variants pass an empty map as resultData, so callers learn
 * success or failure only from the error. With no observer set, nothing is forwarded and callbacks
 * never fire.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils

class GNBMessageServiceImpl : MessageService {
    override var observer: MessageObserver? = null

    override fun hide(callback: (CallbackError?) -> Unit) {
        observer?.messageProviderDidHide(callback)
    }

    override fun hideWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
        // The single lambda parameter is the error, not a result; it becomes errorModel while
        // this, still empty, is the data.
        observer?.messageProviderDidHide { result ->
            HashMap<String, Any>().apply {
                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = result
                    )
                )
            }
        }
    }

    override fun show(callback: (CallbackError?) -> Unit) {
        observer?.messageProviderDidShow(callback)
    }

    override fun showWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
        observer?.messageProviderDidShow { result ->
            HashMap<String, Any>().apply {
                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = result
                    )
                )
            }
        }
    }

    override fun updateUnreadNum(num: Number, callback: (CallbackError?) -> Unit) {
        observer?.messageProviderDidUpdateUnreadNum(num, callback)
    }

    override fun updateUnreadNumWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
        // A missing, null or non-Number "num" throws before the observer is reached; otherwise the
        // count is passed on as is.
        val num = map["num"] as Number
        observer?.messageProviderDidUpdateUnreadNum(num) { result ->
            HashMap<String, Any>().apply {
                callback(
                    ResultUtils.resultWithData(
                        resultData = this,
                        errorModel = result
                    )
                )
            }
        }
    }
}
