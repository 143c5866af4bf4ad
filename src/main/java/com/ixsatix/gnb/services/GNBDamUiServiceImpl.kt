/*
 * Forwards DAM tab-header state queries and show/hide requests to the provider in observer, with
 * map-based twins that repackage each reply through ResultUtils.resultWithData.
 * postRefreshTeamSpaceEvent is the exception: it never touches observer, and instead builds a JSON
 * event named damUi.refreshTeamSpace with an empty data object and posts it on the default
 * EventBus inside NativeToWebEvent. With no observer set, the callback-based calls end without any
 * reply.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBDamUiServiceImpl : DamUiService {
  override var observer: DamUiProvider? = null

  override fun getHeaderState(callback: (Number?, CallbackError?) -> Unit) {
    observer?.damUiProviderDidGetHeaderState(callback)
  }

  override fun getHeaderStateWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    // The header state goes under "state", kept as a null entry when the provider returns none.
    observer?.damUiProviderDidGetHeaderState { state, error ->
      val map = HashMap<String, Any?>()
      map["state"] = state
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  override fun hideDamTabHeader(callback: (CallbackError?) -> Unit) {
    observer?.damUiProviderDidHideDamTabHeader(callback)
  }

  override fun hideDamTabHeaderWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    observer?.damUiProviderDidHideDamTabHeader { error ->
      val map = HashMap<String, Any?>()
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  /**
   * Works even with no observer; the event text is a JSON object with keys eventName and data,
   * where data is always empty.
   */
  override fun postRefreshTeamSpaceEvent() {
    val data = JSONObject()
    val event = JSONObject()
    event.put("eventName", "damUi.refreshTeamSpace")
    event.put("data", data)
    val jsonEvent = event.toString()
    // Uses the process-wide default bus, so only subscribers registered there for NativeToWebEvent
    // receive the serialised text.
    EventBus.getDefault().post(NativeToWebEvent(jsonEvent))
  }

  override fun showDamTabHeader(callback: (CallbackError?) -> Unit) {
    observer?.damUiProviderDidShowDamTabHeader(callback)
  }

  override fun showDamTabHeaderWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    observer?.damUiProviderDidShowDamTabHeader { error ->
      val map = HashMap<String, Any?>()
      callback(ResultUtils.resultWithData(map, error))
    }
  }


}
