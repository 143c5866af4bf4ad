/*
 * Forwards A/B value lookups to whichever AbtestProvider was last set through setObserver, so an
 * observer must be set before any lookup can return anything. The map-based variant reads the key
 * from the map and adapts the provider's (value, error) callback into a single result map built by
 * ResultUtils.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.b.CallbackError
import com.ixsatix.gnb.c.ResultUtils

class GNBAbtestServiceImpl: AbtestService {
    private var abtestObserver: AbtestProvider? = null

    override fun getObserver(): AbtestProvider? {
        return abtestObserver
    }

    override fun setObserver(observe: AbtestProvider?) {
        this.abtestObserver = observe
    }

    /**
     * If no observer is set, the call is dropped and the callback is never invoked.
     */
    override fun getABValue(key: String, callback: (String?, CallbackError?) -> Unit) {
        getObserver()?.abtestProviderDidGetABValue(key, callback)
    }

    override fun getABValueWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // Throws if the map has no key entry or holds a non-String there, before the observer is
        // even checked.
        val key = map["key"] as String
        getObserver()?.abtestProviderDidGetABValue(key, AbtestValueCallback(callback))
    }

    // Wraps the provider's value into a result map for the map-based callback.
    private class AbtestValueCallback(private val callback: (Map<String, Any>) -> Unit): (String?, CallbackError?) -> Unit {
        override fun invoke(value: String?, error: CallbackError?) {
            val data: MutableMap<String, Any?> = HashMap<String, Any?>()
            data["value"] = value
            callback(ResultUtils.resultWithData(data, error))
        }
    }
}
