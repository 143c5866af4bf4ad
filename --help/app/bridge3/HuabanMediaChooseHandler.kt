package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBHuaBanMediaChooseResultModel
import json.JsonUtils.buildResponse
import json.JsonUtils

class HuabanMediaChooseHandler : NetworkBridge {
    private var handler: CropBridge? = null

    /**
    选择媒体文件
     */
    override fun requestNetwork(map: Map<String, Any?>, callback: ResultCallback) {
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
        getHandler()?.cropImage(paramsModel) { result: GNBHuaBanMediaChooseResultModel?, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["result"] = JsonUtils.toMap(result)
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): CropBridge? {
        return handler
    }

    override fun setCallback(module: CropBridge) {
        handler = module
    }
}
