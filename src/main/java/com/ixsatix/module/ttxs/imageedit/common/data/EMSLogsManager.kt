/*
 * Sends one EMS log record to the server without blocking. The record goes to the org or the
 * regular API service, chosen on each call by isOrg(). Each service is created lazily the first
 * time it is used. The result is only logged, so callers get no success or failure signal.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiCallback
import com.ixsatix.foundations.sdk.http.ApiObservable
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService
import com.google.gson.annotations.SerializedName
import app.common.log.AppLogger as Logger
import java.io.Serializable

class EMSLogsManager : BaseApiManager() {
    /**
     * Built on first access and then reused for the life of this manager.
     */
    private val mApiService: ImageMarkApiService by lazy {
        request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java)
    }
    private val mOrgService: OrgImageMarkApiService by lazy {
        request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService::class.java)
    }

    fun report(emsLogBean: EmsLogsBean) {
        // isOrg() is checked on every report, so a mode switch affects the next report without
        // recreating anything.
        val apiObservable = if (isOrg()) {
            mOrgService.reportEmsLogs(emsLogBean)
        } else {
            mApiService.reportEmsLogs(emsLogBean)
        }
        // Failures are not retried or passed back; the callback only writes a debug log line.
        apiObservable.enqueue(object : ApiCallback<String> {
            override fun onFailure(call: ApiCall<String>?, t: Throwable?) {
                Logger.debug("EMSLogsManager","onFailure: ${t?.message}")
            }

            override fun onResponse(
                call: ApiCall<String>?,
                response: ApiObservable<String>?
            ) {
                Logger.debug("EMSLogsManager","onResponse")
            }
        })
    }


    /**
     * EMS打点信息
     */
    data class EmsLogsBean(
            var type: Int,
            @SerializedName("target_id")
            var targetId: String?,
            var detail: String?
    ) : Serializable {

        class DetailBean {
            /**
             * Gson writes these fields as vip_type and vip_id. Unset numbers default to 0 and
             * preview to null.
             */
            @SerializedName("vip_type")
            var vipType: Int = 0
            @SerializedName("vip_id")
            var vipId: Int = 0
            var preview: String? = null
        }
    }
}
