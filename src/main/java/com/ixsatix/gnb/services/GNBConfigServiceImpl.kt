/*
 * Asks configDelegate for the config and returns its serialized form under "config" along with any
 * error; without a delegate, the callback is never called.
 */
package com.ixsatix.gnb.services

import json.Json

class GNBConfigServiceImpl : GNBConfigService {
    override var configDelegate: GNBConfigDelegate? = null

    override fun getConfigWithMap(map: Map<String, Any>, callback: Callback) {
        configDelegate?.getConfig { config, error ->
            val ret = HashMap<String, Any?>()
            ret["config"] = Json.serialize(config)
            
            callback(Json.buildResult(ret, error))
        }
    }
}
