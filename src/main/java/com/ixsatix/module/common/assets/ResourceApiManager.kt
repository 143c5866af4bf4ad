/*
 * Exposes a synchronous fetch of the resource auth key.
 */
package com.ixsatix.module.common.assets

import com.ixsatix.foundations.framework.http.HttpConfig
import com.ixsatix.foundations.framework.manager.BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiObservable

object ResourceApiManager : BaseApiManager() {
  /**
   * Built once on first access, using the base URL read at that moment.
   */
  private val orgApiService: OrgApiService by lazy {
    request(HttpConfig.getBaseUrl(), OrgApiService::class.java)
  }

  @Throws(Exception::class)
  fun fetchAuthKey(): ApiObservable<ResourceAuthKeyModel> {
    return orgApiService.authKey().clone().execute()
  }
}
