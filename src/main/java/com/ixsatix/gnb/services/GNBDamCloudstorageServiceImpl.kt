/*
 * Routes cloud-storage capacity queries and capacity alerts to whatever provider is held in
 * observer, in two forms: one hands the caller's typed callback straight through, the other adapts
 * the provider's reply into a map built by ResultUtils.resultWithData. While observer is null,
 * every call returns at once and its callback is never invoked, so a caller waiting on a reply
 * gets none until a provider is assigned.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.utils.ResultUtils

class GNBDamCloudstorageServiceImpl : DamCloudstorageService  {
  /**
   * Read at each call, so assigning a new provider redirects later calls but not replies already
   * handed to the old one.
   */
  override var observer: DamCloudstorageProvider? = null

  override fun asyncFetchCapacityStatus(callback: (Number?, CallbackError?) -> Unit) {
    observer?.damCloudstorageProviderDidAsyncFetchCapacityStatus(callback)
  }

  override fun asyncFetchCapacityStatusWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    // Wraps the provider's reply: the status goes under "status", as a null entry if absent, and
    // resultWithData merges in the error.
    observer?.damCloudstorageProviderDidAsyncFetchCapacityStatus { status, error ->
      val map = HashMap<String, Any?>()
      map["status"] = status
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  /**
   * Same pass-through as asyncFetchCapacityStatus but via the provider's capacity-status hook; the
   * code shows no other difference between the two.
   */
  override fun capacityStatus(callback: (Number?, CallbackError?) -> Unit) {
    observer?.damCloudstorageProviderDidCapacityStatus(callback)
  }

  override fun capacityStatusWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    observer?.damCloudstorageProviderDidCapacityStatus { status, error ->
      val map = HashMap<String, Any?>()
      map["status"] = status
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  override fun showCapacityAlmostFullAlert(callback: (CallbackError?) -> Unit) {
    observer?.damCloudstorageProviderDidShowCapacityAlmostFullAlert(callback)
  }

  override fun showCapacityAlmostFullAlertWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    // Alerts carry no payload, so an empty map goes to resultWithData and only the error shapes
    // the reply.
    observer?.damCloudstorageProviderDidShowCapacityAlmostFullAlert { error ->
      val map = HashMap<String, Any?>()
      callback(ResultUtils.resultWithData(map, error))
    }
  }

  override fun showCapacityFullAlert(callback: (CallbackError?) -> Unit) {
    observer?.damCloudstorageProviderDidShowCapacityFullAlert(callback)
  }

  override fun showCapacityFullAlertWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit) {
    observer?.damCloudstorageProviderDidShowCapacityFullAlert { error ->
      val map = HashMap<String, Any?>()
      callback(ResultUtils.resultWithData(map, error))
    }
  }

}
