package app.bridge3

import app.callback.ResultCallback
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class TeamSpaceBridge : SessionBridge {
    override fun login(args: Map<String, Any?>, callback: ResultCallback) {
        val x = args["x"] as Number
        val y = args["y"] as Number

        getTeamSpaceService()
    }

    override fun logout(args: Map<String, Any?>, callback: ResultCallback) {
        getTeamSpaceService()
    }


    override fun refreshToken(args: Map<String, Any?>, callback: ResultCallback) {
        getTeamSpaceService()
    }

    override fun checkSession(args: Map<String, Any?>, callback: ResultCallback) {
        getTeamSpaceService()
    }

    /**
     * Posts {"eventName":"damUi.refreshTeamSpace","data":{}}. Listeners get an empty data object,
     * never a missing one.
     */
    @Throws(JSONException::class)
    override fun postRefreshTeamSpaceEvent() {
        val dataJSON = JSONObject()

        val resultJSON = JSONObject()
        resultJSON.put("eventName", "damUi.refreshTeamSpace")
        resultJSON.put("data", dataJSON)

        EventBus.getDefault().post(
            EventMessage(
                resultJSON.toString()
            )
        )
    }

    fun getTeamSpaceService(): TeamSpaceService? {
        return null
    }
}
