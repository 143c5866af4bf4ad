/*
 * Routes channel id, user agent and URL-opening requests to the ApplicationProvider set through
 * setObserver. Each operation has a direct form that hands the caller's callback to the provider.
 * It also has a map-based form that wraps the callback in a private adapter, which copies the
 * provider's results into a map and passes it, with any error, through ResultUtils.resultWithData.
 * While no observer is set, all calls are silently skipped.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.b.CallbackError
import com.ixsatix.gnb.c.ResultUtils

class GNBApplicationServiceImpl: ApplicationService {
    private var applicationObserver: ApplicationProvider? = null

    override fun getObserver():ApplicationProvider? {
        return applicationObserver
    }

    override fun setObserver(observe: ApplicationProvider?) {
        this.applicationObserver = observe
    }

    /**
     * With a null observer the callback is never called, so a caller waiting on it receives
     * nothing.
     */
    override fun getChannelId(callback:(String?, CallbackError?) -> Unit) {
        getObserver()?.applicationProviderDidGetChannelId(callback)
    }

    override fun getChannelIdWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // The map argument is unused here and in getUserAgentWithMap; only openURLWithMap reads
        // from it.
        getObserver()?.applicationProviderDidGetChannelId(ChannelIdCallback(callback))
    }

    override fun getUserAgent(callback:(String?, CallbackError?) -> Unit) {
        getObserver()?.applicationProviderDidGetUserAgent(callback)
    }

    override fun getUserAgentWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        getObserver()?.applicationProviderDidGetUserAgent(UserAgentCallback(callback))
    }

    override fun openURL(url: String, callback:(CallbackError?) -> Unit) {
        getObserver()?.applicationProviderDidOpenURL(url, callback)
    }

    override fun openURLWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
        // Throws if the map lacks a url entry or holds a non-String there, before the observer is
        // even checked.
        val url = map["url"] as String
        getObserver()?.applicationProviderDidOpenURL(url, OpenUrlCallback(callback))
    }

    // Wraps the provider's channel id into a result map for the map-based callback.
    private class ChannelIdCallback(private val callback: (Map<String, Any>) -> Unit) : (String?, CallbackError?) -> Unit {
        override fun invoke(channelId: String?, error: CallbackError?) {
            val data: MutableMap<String, Any?> = HashMap<String, Any?>()
            data["channelId"] = channelId
            callback(ResultUtils.resultWithData(data, error))
        }
    }

    // Wraps the provider's user agent into a result map for the map-based callback.
    private class UserAgentCallback(private val callback: (Map<String, Any>) -> Unit) : (String?, CallbackError?) -> Unit {
        override fun invoke(agent: String?, error: CallbackError?) {
            val data: MutableMap<String, Any?> = HashMap<String, Any?>()
            data["userAgent"] = agent
            callback(ResultUtils.resultWithData(data, error))
        }
    }

    // Reports the open-URL result as an empty result map.
    private class OpenUrlCallback(private val callback: (Map<String, Any>) -> Unit) : (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            // This operation has no payload, so only the error reaches the result map.
            val data: MutableMap<String, Any?> = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(data, error))
        }
    }
}
