package com.ixsatix.module.ttxs.imageedit.common.data.filterdataapi

import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import retrofit2.http.GET
import retrofit2.http.Query
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean
import com.ixsatix.module.ttxs.imageedit.bean.MarkFunctionFilterBean
import io.reactivex.Observable

interface FilterApi {

    /**
     * 查询筛选列表
     */
    @GET("/v3/cms/filters?position=4&parent_id=0&with_children=1")
    fun getFilters(): Observable<ApiObservable<List<MarkFunctionFilterBean>>>

    /**
     * 查询素材列表
     */
    @GET("/v3/bp/cms/materials/editor-search?page_num=1&page_size=200")
    fun getFilterList(@Query("filter_id") filterId: String): ApiCall<List<MarkFilterDetailBean>>
}
