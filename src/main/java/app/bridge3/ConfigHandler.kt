package app.bridge3

import callback.ResultCallback
import com.ixsatix.gnb.models.GNBConfigModelModel
import json.buildResponse
import json.toMap

class ConfigHandler : ResourceBridge {
    private var handler: ConfigModule? = null

    /**
    获取配置
     */
    override fun loadResource(map: Map<String?, Any?>, callback: ResultCallback) {
        // Takes no input from the map. Once the module answers, the config model is flattened with
        // toMap and returned under "config".
        getHandler()?.getConfig { config: GNBConfigModelModel, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["config"] = config.toMap()
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): ConfigModule? {
        return handler
    }

    override fun setCallback(module: ConfigModule) {
        handler = module
    }
}
