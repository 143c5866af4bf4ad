package app.bridge3

import callback.ResultCallback
import com.ixsatix.gnb.models.GNBTabBarLayoutModel
import events.EventDispatcher
import json.toMap
import message.EventMessage
import org.json.JSONObject

class TabBarHandler : TabBarLayoutBridge {
    fun getHandler(): TabBarModule? {
        return null
    }

    override fun showLayout(map: Map<String?, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun hideLayout(map: Map<String?, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun setLayoutStyle(map: Map<String?, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun setLayoutItems(map: Map<String?, Any?>, callback: ResultCallback) {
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
        data.put("layout", JSONObject(layout.toMap() ?: emptyMap()))
        val event = JSONObject()
        event.put("eventName", "tab.tabBarLayoutDidChange")
        event.put("data", data)
        EventDispatcher.getInstance().post(EventMessage(event.toString()))
    }
}
