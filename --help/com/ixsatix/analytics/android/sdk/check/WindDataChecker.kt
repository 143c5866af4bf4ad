package com.ixsatix.analytics.android.sdk.check

import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.framework.manager.IxsatixManager as RequestManager

/**
 * 上报数据校验：将原始上报数据提交到校验服务
 */
object WindDataChecker {
    /**
     * Built on first use, so release builds, which return early, never create the client.
     */
    private val mApiService by lazy {
        val url = "https://schema-manager.example"
        RequestManager().request(url, WindDataCheckApiService::class.java)
    }

    fun check(rawMessage: String): WindDataCheckResponse? {
        // Release builds skip validation entirely and send nothing.
        if (EnvironmentManager.getInstance().isRelease()) {
            return null
        }
        try {
            val map = hashMapOf<String, Any>(
                "data_list" to rawMessage,
                "debug_flag" to 0,
                "gzip" to 1
            )
            // The response is discarded and failures are only logged, so check always returns
            // null.
            mApiService.postCheck(map).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
