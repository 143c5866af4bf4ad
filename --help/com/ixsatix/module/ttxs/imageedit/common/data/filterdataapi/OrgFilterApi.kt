package com.ixsatix.module.ttxs.imageedit.common.data.filterdataapi

import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean
import com.ixsatix.module.ttxs.imageedit.bean.record.MaterialListBodyBean

interface OrgFilterApi {

    /**
     * Paging and the filter nodes go in the body here, unlike the personal GET, which puts them in
     * the query.
     */
    @POST("/api/v3/cp/search-contents/v2/simple")
    fun getFilterList(@Body bodyBean: MaterialListBodyBean): ApiCall<List<MarkFilterDetailBean>>
}
