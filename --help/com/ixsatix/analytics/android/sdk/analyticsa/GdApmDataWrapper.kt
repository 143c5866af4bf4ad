package com.ixsatix.analytics.android.sdk.analyticsa

import apm.XMediaApmDataRegistry
import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import com.ixsatix.foundations.framework.config.EnvironmentManager
import app.common.log.AppLogger
import org.json.JSONObject

/**
 * Every fill writes into the same JSONObject, and the last write to a key wins. sendLog then adds
 * module and event_name before passing it to trackApm.
 */
class GdApmDataWrapper(val module: String, val eventName: String) {

  companion object {
    fun flat(eventName: String) = GdApmDataWrapper("flat", eventName)

    fun video(eventName: String) = GdApmDataWrapper("video", eventName)

    fun xMedia(eventName: String) = GdApmDataWrapper("X-Media", eventName)

    fun customLog(module: String, eventName: String) = GdApmDataWrapper(module, eventName)

    fun registerXMediaApmDataCall(apmModule: String, eventName: String, call: (MutableMap<String, String>) -> Unit) {
      XMediaApmDataRegistry.registry.register(apmModule, eventName, call)
    }

    fun unRegisterXMediaApmDataCall(
        apmModule: String,
        eventName: String,
        call: (MutableMap<String, String>) -> Unit
    ) {
      XMediaApmDataRegistry.registry.unregister(apmModule, eventName, call)
    }
  }

  val attributes = JSONObject()

  /**
   * In org.json, putting a null value removes the key instead of storing null.
   */
  fun fill(key: String, value: String?): GdApmDataWrapper {
    attributes.put(key, value)
    return this
  }

  /**
   * The lambda runs immediately when fill is called, not when sendLog runs.
   */
  fun fill(key: String, value: () -> Any?): GdApmDataWrapper {
    attributes.put(key, value())
    return this
  }

  /**
   * The predicate comes first and has a default, so callers relying on the default must name key
   * and value.
   */
  fun fill(predicate: () -> Boolean = { true }, key: String, value: String?): GdApmDataWrapper {
    if (predicate()) {
      attributes.put(key, value)
    }
    return this
  }

  fun fill(predicate: () -> Boolean = { true }, map: Map<String, String>): GdApmDataWrapper {
    if (predicate()) {
      for (entry in map.entries) {
        attributes.put(entry.key, entry.value)
      }
    }
    return this
  }

  fun fill(map: Map<String, String>): GdApmDataWrapper {
    for (entry in map.entries) {
      attributes.put(entry.key, entry.value)
    }
    return this
  }

  fun sendLog() {
    // A "module" already filled by the caller is kept. "event_name" is always overwritten with the
    // constructor's eventName.
    if (!attributes.has("module")) {
      attributes.put("module", module)
    }
    attributes.put("event_name", eventName)
    SensorsDataAPI.sharedInstance().trackApm(attributes)
    if (EnvironmentManager.getInstance().isDebug()) {
      AppLogger.warn("GdApmDataWrapper", attributes)
    }
  }
}
