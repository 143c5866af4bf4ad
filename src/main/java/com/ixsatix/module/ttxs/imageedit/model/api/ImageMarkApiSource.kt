/*
 * Routes image-mark material requests to one of two lazily built services: the org service on
 * HttpUrls.getOrgBaseUrl() when isOrg() is true, otherwise the default service on
 * HttpUrls.getBaseUrl(). isOrg() is checked on every call, so the same method can reach either
 * backend over time. The org branch of getMaterialList sends its parameters in a request body,
 * while the default branch passes them as flat values. Every method hands back the service's
 * ApiCall for the caller to run.
 */
package com.ixsatix.module.ttxs.imageedit.model.api

import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialBean
import com.ixsatix.module.ttxs.imageedit.bean.record.MaterialListBodyBean
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentMarkBean
import com.ixsatix.module.ttxs.imageedit.util.FilterNodeUtils
import kotlin.jvm.JvmStatic

object ImageMarkApiSource : BaseApiManager() {

    /**
     * Built on first access from the default base URL.
     */
    private val apiService: ImageMarkApiService by lazy {
        request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java)
    }

    private val orgApiService: OrgImageMarkApiService by lazy {
        request(HttpUrls.getOrgBaseUrl(), OrgImageMarkApiService::class.java)
    }
    /**
     * 素材列表
     * @param filterId 类型
     * @param pageNum 页码
     * @param pageSize 页大小
     */
    @JvmStatic
    fun getMaterialList(
        filterId: String,
        pageNum: Int,
        pageSize: Int,
        sort: String?,
        order: String?,
        position: String
    ): ApiCall<List<MarkMaterialBean>> {
        if (isOrg()) {
            // The org endpoint takes a POST body, so the filterId string is parsed into a node
            // list by FilterNodeUtils and packed with the paging, sort and position fields into
            // MaterialListBodyBean.
            val filterNodeList = FilterNodeUtils.parseFilterNodes(filterId)
            val orgApiCall = orgApiService.getMaterialList(
                MaterialListBodyBean(filterNodeList, pageNum, pageSize, sort, order, position)
            )
            return orgApiCall
        }

        val call = apiService.getMaterialList(filterId, pageNum, pageSize, sort, order, position)
        return call
    }

    @JvmStatic
    fun getMaterialRecommendResourceList(
        filterId: String, similarMid: Long, pageNum: Int, pageSize: Int
    ): ApiCall<List<MarkMaterialBean>> {
        // Unlike the other methods, this one does not check isOrg() and always goes to the org
        // service.
        return orgApiService.getMaterialRecommendResourceList(
            filterId, similarMid, pageNum, pageSize
        )
    }

    /**
     * 获取最近使用的列表
     */
    @JvmStatic
    fun getRecentResourceList(
        type: String,
        filterPrice: Int
    ): ApiCall<List<RecentMarkBean>> {
        if (isOrg()) {
            // Both branches send the current user's id from ShadowManager's user bridge; on the
            // org endpoint, page 1 with 32 items is fixed in the path.
            return orgApiService.getRecentResourceList(type, ShadowManager.getUserBridge().userId, filterPrice)
        }
        val call = apiService.getRecentResourceList(type, ShadowManager.getUserBridge().userId, filterPrice)
        return call
    }

    @JvmStatic
    fun getTemplateRecommendResourceList(
        filterId: String, similarMid: Long, enabledEmptyDataFallback: Boolean, position: String
    ): ApiCall<List<MarkMaterialBean>> {
        if (isOrg()) {
            return orgApiService.getTemplateRecommendResourceList(
                filterId, similarMid, enabledEmptyDataFallback, position
            )
        }
        return apiService.getTemplateRecommendResourceList(
            filterId, similarMid, enabledEmptyDataFallback, position
        )
    }
}
