/*
 * Singleton that builds the resource API service against HttpUrls.baseUrl() on first use, then
 * uses it to fetch the resource auth key.
 */
package com.ixsatix.module.common.assets

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.ApiManager
import com.ixsatix.foundations.sdk.http.Response

object ResourceAuthKeyFetcher:ApiManager() {

    private val apiServiceLazy: Lazy<ResourceApiService> = lazy { createApiService() }

    private val apiService: ResourceApiService
        get() = apiServiceLazy.value

    private fun createApiService(): ResourceApiService {
        return request(HttpUrls.baseUrl(), ResourceApiService::class.java)
    }


    /**获取资源鉴权key*/
    @Throws(Exception::class)
    fun fetchResourceAuthKey(): Response<ResourceAuthKeyModel> {
        // Runs a clone of the call synchronously; any exception reaches the caller.
        return apiService.getResourceAuthKey().clone().execute()
    }

}
