/*
 * Maps a map-based request onto an injected MediaChooser. The "params" entry goes through JSON
 * into a params model and is passed to choose. The chooser's result and error come back through
 * ResultMapper as one map for the callback.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel
import json.JsonUtils
import mapper.ResultMapper

class GNBHuabanMediaServiceImpl : HuabanMediaService {
  private var mediaChooser: MediaChooser? = null

  override fun chooseMediaWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit){
      // "params" is re-serialized to JSON and parsed into the params model
      val paramsJson = JsonUtils.getInstance().toJson(map["params"])
      val paramsModel = JsonUtils.getInstance().fromJson(paramsJson, GNBHuaBanChooseMediaParamsModel::class.java)
      // With no chooser set, the safe call skips choose and the callback is never invoked.
      getMediaChooser()?.choose(paramsModel) { result, error ->
          val resultMap = hashMapOf<String, Any?>(
              "result" to ResultMapper.modelToResult(result))
          callback.invoke(ResultMapper.mapToResult(resultMap, error))
      }
  }

  override fun setMediaChooser(mediaChooser: MediaChooser?) {
    this.mediaChooser = mediaChooser
  }

  fun getMediaChooser(): MediaChooser? {
    return this.mediaChooser
  }
}
