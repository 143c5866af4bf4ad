/*
 * Bridges container queries to the ContainerProvider set through setObserver and tells web content
 * when a container is about to close. Window info and navigation title requests follow the pattern
 * of the other services: direct calls pass the callback through, and map-based calls wrap it so
 * the results land in a ResultUtils result map. The close notification does not use the observer
 * at all and goes out on the default EventBus instead.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.b.CallbackError
import com.ixsatix.gnb.c.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBContainerServiceImpl: ContainerService {
    private var containerObserver: ContainerProvider? = null

    override fun getObserver(): ContainerProvider? {
        return containerObserver
    }

    override fun setObserver(observe: ContainerProvider?) {
        this.containerObserver = observe
    }

    override fun getWindowInfo(callback: (Number?, Number?, CallbackError?) -> Unit) {
        getObserver()?.containerProviderDidGetWindowInfo(callback)
    }

    override fun getWindowInfoWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        getObserver()?.containerProviderDidGetWindowInfo(WindowInfoCallback(callback))
    }

    /**
     * Builds a JSON payload such as
     * {"eventName":"container.containerWillClose","data":{"id":"abc"}} for id "abc" and posts it
     * as a string inside NativeToWebEvent. Delivery therefore depends only on EventBus
     * subscribers, not on any observer.
     */
    override fun postContainerWillCloseEvent(id: String) {
        val data = JSONObject()
        data.put("id", id)

        val event = JSONObject()
        event.put("eventName", "container.containerWillClose")
        event.put("data", data)
        val detail = event.toString()

        EventBus.getDefault().post(NativeToWebEvent(detail))
    }

    override fun setNavigationBarTitle(title: String, callback: (CallbackError?) -> Unit) {
        getObserver()?.containerProviderDidSetNavigationBarTitle(title, callback)
    }

    override fun setNavigationBarTitleWithMap(
        map: Map<String, Any>,
        callback: (Map<String, Any>) -> Unit
    ) {
        // Throws if title is missing or not a String, before any observer check.
        val title = map["title"] as String
        getObserver()?.containerProviderDidSetNavigationBarTitle(title, NavigationBarTitleCallback(callback))
    }

    // Wraps the provider's window metrics into a result map for the map-based callback.
    private class WindowInfoCallback(private val callback: (Map<String, Any>) -> Unit): (Number?, Number?, CallbackError?) -> Unit {
        override fun invoke(
            statusBarHeight: Number?,
            safeAreaBottomHeight: Number?,
            error: CallbackError?
        ) {
            // Either metric may be null, and a null is stored as null under its key.
            val data: MutableMap<String, Any?> = HashMap<String, Any?>()
            data["statusBarHeight"] = statusBarHeight
            data["safeAreaBottomHeight"] = safeAreaBottomHeight
            callback(ResultUtils.resultWithData(data, error))
        }
    }

    // Reports the set-title result as an empty result map.
    private class NavigationBarTitleCallback(private val callback: (Map<String, Any>) -> Unit): (CallbackError?) -> Unit {
        override fun invoke(error: CallbackError?) {
            val data: MutableMap<String, Any?> = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(data, error))
        }
    }
}
