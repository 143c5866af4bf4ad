package app.bridge3

import app.callback.ResultCallback
import app.event.EventMessage
import app.reply.BridgeReply
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBRouterPresentParamsModel
import org.greenrobot.eventbus.EventBus
import json.JsonUtils.buildResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * Calls are skipped and no reply is sent while no RouterBridge2 is set.
 */
class RouterBridge : NavigationBridge {
    private var service: RouterBridge2? = null

    override fun push(args: Map<String, Any?>, callback: ResultCallback) {
        // Nullable cast: a missing "url" reaches popPage as null.
        val url = args["url"] as String?
        service?.popPage(url) { error ->
            callbackOpenUrlResult(error, callback)
        }
    }

    override fun setCallback(service: RouterBridge2) {
        this.service = service
    }

    override fun pop(args: Map<String, Any?>, callback: ResultCallback) {
        // "resId" must be a String, or this throws.
        val resId = args["resId"] as String
        service?.presentPage(resId) { result, error ->
            callbackBoolean(result, error, callback)
        }
    }

    override fun replace(args: Map<String, Any?>, callback: ResultCallback) {
        service?.setCallback { error ->
            callbackVoid(error, callback)
        }
    }

    override fun popToRoot(args: Map<String, Any?>, callback: ResultCallback) {
        // A missing "url" throws here, unlike in push.
        val url = args["url"] as String

        service?.closePage(url) { error ->
            callbackOpenUrlResult(error, callback)
        }
    }

    /**
     * The raw callback goes straight to closePage. Its reply is not built with buildResponse, so
     * its shape follows closePage.
     */
    override fun navigateTo(url: String, callback: (BridgeReply?) -> Unit) {
        service?.closePage(url, callback)
    }

    override fun presentModal(args: Map<String, Any?>, callback: ResultCallback) {
        val url = args["url"] as String
        service?.openPage(url) { error ->
            callbackPreloadUrlResult(error, callback)
        }
    }

    override fun dismissModal(args: Map<String, Any?>, callback: ResultCallback) {
        val url = args["url"] as String
        // Params are round-tripped through JSON into the model. Without !!, a failed parse passes
        // null to openPageWithParams.
        val params = JsonHelper.getInstance().toJson(args["params"])
        val fromJson = JsonHelper.getInstance()
            .fromJson<GNBRouterPresentParamsModel>(
                params,
                GNBRouterPresentParamsModel::class.java
            )
        service?.openPageWithParams(url, fromJson) { error ->
            callbackPresentPageResult(error, callback)
        }
    }

    override fun setTitle(args: Map<String, Any?>, callback: ResultCallback) {
        // Nullable cast: delta may be null or any Number, such as 1 or 1.0.
        val delta = args["delta"] as Number?
        service?.setBadge(delta) { error ->
            callbackGoRouterResult(error, callback)
        }
    }

    /**
     * Posts {"eventName":"router.navigateDidBack","data":{"url":url}}.
     */
    @Throws(JSONException::class)
    override fun postNavigateDidBackEvent(url: String) {
        val dataJSON = JSONObject()
        dataJSON.put("url", url)

        val resultJSON = JSONObject()
        resultJSON.put("eventName", "router.navigateDidBack")
        resultJSON.put("data", dataJSON)

        EventBus.getDefault().post(
            EventMessage(
                resultJSON.toString()
            )
        )
    }

    /**
     * Same envelope as navigateDidBack, under "router.navigateDidChange".
     */
    @Throws(JSONException::class)
    override fun postNavigateDidChangeEvent(url: String) {
        val dataJSON = JSONObject()
        dataJSON.put("url", url)

        val resultJSON = JSONObject()
        resultJSON.put("eventName", "router.navigateDidChange")
        resultJSON.put("data", dataJSON)

        EventBus.getDefault().post(
            EventMessage(
                resultJSON.toString()
            )
        )
    }

    fun getRouterBridge(): RouterBridge2? {
        return service
    }

    /**
     * Every reply helper except callbackBoolean sends an empty map plus the error.
     */
    private fun callbackOpenUrlResult(error: BridgeReply?, callback: ResultCallback) {
        val response = buildResponse(hashMapOf(), error)
        callback.invoke(response)
    }

    private fun callbackBoolean(data: Boolean?, error: BridgeReply?, callback: ResultCallback) {
        val response = buildResponse(hashMapOf("result" to data), error)
        callback.invoke(response)
    }

    private fun callbackVoid(error: BridgeReply?, callback: ResultCallback) {
        val response = buildResponse(hashMapOf(), error)
        callback.invoke(response)
    }

    private fun callbackPreloadUrlResult(
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        val response = buildResponse(hashMapOf(), error)

        callback.invoke(response)
    }

    private fun callbackPresentPageResult(
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        val response = buildResponse(hashMapOf(), error)

        callback.invoke(response)
    }

    private fun callbackGoRouterResult(
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        val response = buildResponse(hashMapOf(), error)
        callback.invoke(response)
    }
}
