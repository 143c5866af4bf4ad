/*
 * Declares one HTTP GET endpoint that looks up MaterialVideoV3 records by an ids query value and
 * delivers them as an Observable of Response.
 */
package com.ixsatix.module.common.api

import com.ixsatix.foundations.sdk.http.Response
import com.ixsatix.foundations.sdk.http.annotations.GET
import com.ixsatix.foundations.sdk.http.annotations.Query
import com.ixsatix.module.common.model.MaterialVideoV3
import io.reactivex.Observable

interface OrgApiService {

    // 读取动态模板/动态视频基本信息
    @GET("/api/v3/cp/search-contents/simple")
    fun getVideoMaterialV3s(@Query("ids") identify: String): Observable<Response<List<MaterialVideoV3>>>
}
