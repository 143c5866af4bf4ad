/*
 * Adapts network queries and requests between typed callbacks, string-keyed maps and a
 * NetworkProvider held in observer, and announces status changes as events. Each WithMap method
 * wraps the same provider call and packs the provider's output into a map that goes through
 * ResultUtils.resultWithData along with the error. When observer is null, no provider call happens
 * and the callback never fires.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.util.ResultUtils
import com.ixsatix.gnb.models.GNBRequestConfigModel
import com.ixsatix.gnb.models.GNBResponseInfoModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBNetworkServiceImpl : NetworkService {

    /**
     * Every method except postNetworkStatusDidChangeEvent depends on this being set; until it is,
     * those calls do nothing.
     */
    override var observer: NetworkProvider? = null

    override fun getNetworkType(callback: (connected: Boolean?, networkType: String?, error: CallbackError?) -> Unit) {
        this.observer?.networkProviderDidGetNetworkType(callback = callback)
    }

    override fun getNetworkTypeWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        this.observer?.networkProviderDidGetNetworkType { connected, networkType, error ->

            val hashMap = hashMapOf<String, Any?>()
            // Both keys are written even when their values are null, so the map always holds
            // connected and networkType.
            hashMap["connected"] = connected
            hashMap["networkType"] = networkType

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

    override fun postNetworkStatusDidChangeEvent(connected: Boolean, networkType: String) {

        // Builds an envelope like
        // {"eventName":"network.networkStatusDidChange","data":{"connected":true,"networkType":"wifi"}}
        // and posts its string form; this runs whether or not an observer is set.
        val dataObject = JSONObject()
        dataObject.put("connected", connected)
        dataObject.put("networkType", networkType)

        val typeObject = JSONObject()
        typeObject.put("eventName", "network.networkStatusDidChange")
        typeObject.put("data", dataObject)
        EventBus.getDefault().post(NativeToWebEvent(typeObject.toString()))

    }

    override fun request(
        config: GNBRequestConfigModel,
        callback: (GNBResponseInfoModel?, error: CallbackError?) -> Unit,
    ) {

        this.observer?.networkProviderDidRequest(config, callback)

    }

    override fun requestWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {

        // Turns the config entry into JSON and parses it back into the model. This parsing runs
        // before the observer check, and the cast throws if the helper returns null or some other
        // type.
        val json = JsonHelper.get().toJsonString(map["config"])

        val gsonConfig = JsonHelper.get()
            .gsonToBeanIncludeMapFixNum(json, GNBRequestConfigModel::class.java) as GNBRequestConfigModel

        this.observer?.networkProviderDidRequest(gsonConfig) { responseInfo, error ->

            val hashMap = hashMapOf<String, Any?>()
            hashMap["result"] = ResultUtils.covertModelToMap(responseInfo)

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

}
