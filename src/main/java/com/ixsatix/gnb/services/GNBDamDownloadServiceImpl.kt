/*
 * Converts map["params"] into GNBDamDownloadVideoParamsModel by a JSON round trip, then has
 * downloadDelegate save the video and returns "result".
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.models.GNBDamDownloadVideoParamsModel
import json.Json
import util.JsonUtils

class GNBDamDownloadServiceImpl : GNBDamDownloadService {
    override var downloadDelegate: MaskCapability? = null

    override fun downloadVideoToAlbumWithMap(map: Map<String, Any>, callback: Callback) {
        // The !! throws if parsing yields null, even when downloadDelegate is null.
        val reqParams = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(map["params"]), GNBDamDownloadVideoParamsModel::class.java)!!
        downloadDelegate?.downloadVideoToAlbum(reqParams) { result, error ->
            val ret = HashMap<String, Any?>()
            ret["result"] = result
            callback(Json.buildResult(ret, error))
        }
    }

}
