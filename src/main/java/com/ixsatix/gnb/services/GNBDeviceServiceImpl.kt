/*
 * Passes clipboard copy, device-info and short-vibration requests to the DeviceProvider in
 * observer. The map-based variants first pull arguments out of the incoming map, then return the
 * provider's reply as a map from ResultUtils.resultWithData. Device info is first converted with
 * ResultUtils.covertModelToMap and placed under "info". While observer is null, no callback fires.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBDeviceInfoModel

class GNBDeviceServiceImpl : DeviceService {
  override var observer: DeviceProvider? = null

  override fun copyClipboardText(text: String, tips: String, callback: (CallbackError?) -> Unit) {
    observer?.deviceProviderDidCopyClipboardText(text, tips, callback)
  }

  override fun copyClipboardTextWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    // "text" and "tips" must both be Strings; a missing key or another type makes the cast throw
    // before the provider is reached.
    val text = map.get("text") as String
    val tips = map.get("tips") as String
    observer?.deviceProviderDidCopyClipboardText(text, tips) { error ->
      val map = HashMap<String, Any?>()
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  override fun getInfo(callback: (GNBDeviceInfoModel?, CallbackError?) -> Unit) {
    observer?.deviceProviderDidGetInfo(callback)
  }

  override fun getInfoWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    observer?.deviceProviderDidGetInfo { info, error ->
      val map = HashMap<String, Any?>()
      // info can be null alongside an error; it reaches covertModelToMap unchanged.
      map["info"] = ResultUtils.covertModelToMap(info)
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  override fun vibrateShort(type: String?, callback: (CallbackError?) -> Unit) {
    observer?.deviceProviderDidVibrateShort(type, callback)
  }

  override fun vibrateShortWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    // Unlike the clipboard keys, "type" may be absent and becomes null, though a non-String value
    // still makes the cast throw.
    val type = map.get("type") as String?
    observer?.deviceProviderDidVibrateShort(type) { error ->
      val map = HashMap<String, Any?>()
      callback(ResultUtils.resultWithData(map, error))
    }
  }


}
