package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.gnb.models.GNBTabBarLayoutModel
import org.greenrobot.eventbus.EventBus
import json.JsonUtils
import app.event.EventMessage
import org.json.JSONObject

class TabBarHandler : TabBarLayoutBridge {
    fun getHandler(): TabBarModule? {
        return null
    }

    override fun showLayout(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun hideLayout(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun setLayoutStyle(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun setLayoutItems(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    /**
     * Posts the layout under "tab.tabBarLayoutDidChange", using the same eventName/data envelope
     * as the other handlers.
     */
    override fun postTabBarLayoutDidChangeEvent(layout: GNBTabBarLayoutModel) {
        val data = JSONObject()
        // When toMap gives null, an empty map is used instead, so "layout" is always an object and
        // never absent.
        data.put("layout", JSONObject(JsonUtils.toMap(layout) ?: emptyMap<String, Any?>()))
        val event = JSONObject()
        event.put("eventName", "tab.tabBarLayoutDidChange")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }
}
