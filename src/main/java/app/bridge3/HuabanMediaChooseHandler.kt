package app.bridge3

import callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBHuaBanMediaChooseResultModel
import json.buildResponse
import json.toMap

class HuabanMediaChooseHandler : NetworkBridge {
    private var handler: HuabanMediaChooseModule? = null

    /**
    选择媒体文件
     */
    override fun requestNetwork(map: Map<String?, Any?>, callback: ResultCallback) {
        // "params" arrives as a loose map. It is serialized to JSON and read back so the JSON
        // helper can map it onto the typed model.
        val params = map.get("params")
        val jsonAdapter =
            JsonHelper.getInstance().toJson(params)
        val paramsModel = JsonHelper.getInstance().fromJson(
            jsonAdapter,
            GNBHuaBanChooseMediaParamsModel::class.java
        )
        // The result model is flattened with toMap before it goes into the response data.
        getHandler()?.chooseMedia(paramsModel) { result: GNBHuaBanMediaChooseResultModel, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["result"] = result.toMap()
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): HuabanMediaChooseModule? {
        return handler
    }

    override fun setCallback(module: HuabanMediaChooseModule) {
        handler = module
    }
}
