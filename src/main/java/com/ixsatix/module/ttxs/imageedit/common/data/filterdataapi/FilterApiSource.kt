package com.ixsatix.module.ttxs.imageedit.common.data.filterdataapi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixsatix.foundations.framework.filters.OrgFilterDataService
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean
import com.ixsatix.module.ttxs.imageedit.bean.MarkFunctionFilterBean
import com.ixsatix.module.ttxs.imageedit.bean.record.MaterialListBodyBean
import com.ixsatix.module.ttxs.imageedit.util.FilterNodeUtils
import io.reactivex.Observable
import retrofit2.Response
import app.network.HttpResponseTransformers

object FilterApiSource : BaseApiManager() {

    /**
     * 对应个人版本的接口
     */
    private val apiService: FilterApi
        // The host is read at each call, so a switch of the API server is followed.
        get() = request(HttpUrls.getBaseUrl(), FilterApi::class.java)

    /**
     * 对应企业/团队版本的接口
     */
    private val orgApiService: OrgFilterApi by lazy {
        request(HttpUrls.getOrgBaseUrl(), OrgFilterApi::class.java)
    }

    /**
     * 获取企业版本筛选列表
     */
    private fun getOrgFilters(): Observable<ApiObservable<List<MarkFunctionFilterBean>>> {
        val resultOb = OrgFilterDataService.getFilters(
            4, false
        )
        // A parse error is passed on as an error, so callers can tell bad data from
        // having no filters.
        return resultOb.flatMap { response ->
            try {
                val type = object: TypeToken<List<MarkFunctionFilterBean>>() {}.type
                Observable.just(ApiObservable.of(Response.success(Gson().fromJson<List<MarkFunctionFilterBean>>(response.body(), type))))
            } catch (e: Exception) {
                Observable.error<ApiObservable<List<MarkFunctionFilterBean>>>(e)
            }
        }
        
    }

    /**
     * 获取滤镜下一级素材列表
     */
    fun getFilterList(filterId: String): ApiCall<List<MarkFilterDetailBean>> {
        // Both editions ask for page 1 with 200 items. The org edition sends the filter nodes
        // built from filterId in a POST body instead of a query.
        return if (isOrg()) {
            orgApiService.getFilterList(
                MaterialListBodyBean(
                    FilterNodeUtils.parseFilterNodes(
                        filterId
                    ),
                    1,
                    200
                )
            )
        } else {
            apiService.getFilterList(filterId)
        }
    }

    /**
     * 获取筛选列表
     */
    fun getFilters(): Observable<ApiObservable<List<MarkFunctionFilterBean>>> {
        // Only the personal branch goes through the io-to-main transformer. The org
        // result is returned without it.
        return if (isOrg()) {
            getOrgFilters()
        } else {
            apiService.getFilters().compose(
                HttpResponseTransformers.ioToMainScheduler()
            )
        }
    }
}
