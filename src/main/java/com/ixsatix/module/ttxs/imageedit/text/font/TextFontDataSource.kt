/*
 * Sends the recent-resource requests to one of two API services, chosen by isOrg() on every call.
 * Each service is built lazily against its own base URL on first use, so only the services
 * actually used are created. Both methods pass their arguments through unchanged.
 */
package com.ixsatix.module.ttxs.imageedit.text.font

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentBodyBean
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentMarkBean
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.api.OrgImageMarkApiService

/**
 * 字体接口
 */
object TextFontDataSource : BaseApiManager() {

    private val apiService by lazy {
        request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java)
    }

    private val orgApiService by lazy {
        request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService::class.java)
    }

    @JvmStatic
    fun addRecentResource2(recentBodyBean: RecentBodyBean): ApiCall<String> {
        return if (isOrg()) {
            orgApiService.addRecentResource(recentBodyBean)
        } else {
            // Only the non-org result is asserted non-null, so a null from that service throws
            // NullPointerException here.
            apiService.addRecentResource(recentBodyBean)!!
        }
    }

    /**
     * Paging uses lastId and pageSize. Both values go to the chosen service unchanged.
     */
    fun getRecentResourceList2(type: String, lastId: Long, pageSize: Int): ApiCall<List<RecentMarkBean>> {
        return if (isOrg()) {
            orgApiService.getRecentResourceList(type, lastId, pageSize)
        } else {
            apiService.getRecentResourceList(type, lastId, pageSize)!!
        }
    }
}
