package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.gnb.models.GNBConfigModelModel
import json.JsonUtils.buildResponse
import json.JsonUtils

class ConfigHandler : ResourceBridge {
    private var handler: ReadyListener? = null

    /**
    获取配置
     */
    override fun loadResource(map: Map<String, Any?>, callback: ResultCallback) {
        // Takes no input from the map. Once the module answers, the config model is flattened with
        // toMap and returned under "config".
        getHandler()?.onReady { config: GNBConfigModelModel?, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["config"] = JsonUtils.toMap(config)
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): ReadyListener? {
        return handler
    }

    override fun setCallback(module: ReadyListener) {
        handler = module
    }
}
