/*
 * Relays UMS info requests to the AccountProvider stored by setObserver. The direct form passes
 * the caller's callback straight through, while the map-based form passes an adapter that puts the
 * info under the umsToken key of a ResultUtils result map.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.b.CallbackError
import com.ixsatix.gnb.c.ResultUtils

class GNBAccountServiceImpl: AccountService {
    private var accountObserver: AccountProvider? = null

    override fun getObserver(): AccountProvider? {
        return accountObserver
    }

    override fun setObserver(observe: AccountProvider?) {
        this.accountObserver = observe
    }

    override fun getUMSInfo(callback: (Map<String, Any>?, CallbackError?) -> Unit) {
        getObserver()?.accountProviderDidGetUMSInfo(callback)
    }

    override fun getUMSInfoWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // The incoming map is ignored, and if no observer is set nothing is requested and the
        // callback never fires.
        getObserver()?.accountProviderDidGetUMSInfo(UmsInfoCallback(callback))
    }

    // Wraps the provider's UMS info into a result map for the map-based callback.
    private class UmsInfoCallback(private val callback: (Map<String, Any>) -> Unit) : (Map<String, Any>?, CallbackError?) -> Unit {
        override fun invoke(umsToken: Map<String, Any>?, error: CallbackError?) {
            val data: MutableMap<String, Any?> = HashMap()
            data["umsToken"] = umsToken
            callback(ResultUtils.resultWithData(data, error))
        }
    }
}
