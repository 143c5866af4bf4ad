package app.bridge3

import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import org.json.JSONArray
import org.json.JSONObject

class HuabanPinsEventSender : WebPinBridge {
    /**
     * Posts the three strings under "huabanPins.webImagePin". Listeners read them from the event's
     * "data" object.
     */
    override fun postWebImagePinEvent(url: String, imageUrl: String, description: String) {
        val data = JSONObject()
        data.put("url", url)
        data.put("imageUrl", imageUrl)
        data.put("description", description)
        val event = JSONObject()
        event.put("eventName", "huabanPins.webImagePin")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }

    override fun postWebMediaPinsEvent(url: String, items: List<Any>) {
        val data = JSONObject()
        data.put("url", url)
        // Items are wrapped in a JSONArray, so an empty list posts an empty array.
        data.put("items", JSONArray(items))
        val event = JSONObject()
        event.put("eventName", "huabanPins.webMediaPins")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }
}
