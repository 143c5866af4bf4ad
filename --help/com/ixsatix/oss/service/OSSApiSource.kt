package com.ixsatix.oss.service

import com.ixsatix.foundations.framework.http.HttpUrls as HttpConfig
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager

/**
 * oss 文件管理的api，同步执行请求
 */

object OSSApiSource : BaseApiManager() {
    private val mOSSApiService: OSSApiService by lazy {
        request(HttpConfig.getBaseUrl(), OSSApiService::class.java)
    }

    /**
     * Blocking network call. A null url, a failed or empty response, or any thrown error gives
     * false.
     */
    fun isExist(url: String?): Boolean {
        return url?.let {
            val request = OSSExistRequestModel(listOf(it))
            try {
                val response = mOSSApiService.checkExist(request).execute()
                if (response != null && response.isSuccessful() && response.body() != null) {
                    // The return inside forEach leaves isExist, so the first entry whose url
                    // exactly equals the query decides the result.
                    response.body()?.forEach { responseModel ->
                        if (responseModel.url == it) {
                            return responseModel.exist
                        }
                    }
                }
            } catch (e: Throwable) {
                // ignore
            }
            // No entry matched the requested url.
            false
        } ?: false
    }
}
