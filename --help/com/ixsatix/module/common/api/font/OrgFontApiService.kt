package com.ixsatix.module.common.api.font

import com.ixsatix.module.common.model.FontMapper
import com.ixsatix.module.common.model.FontResource
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OrgFontApiService {

    // 拉取有效字体列表
    @GET("/api/tb-dam/editors/fonts")
    fun fonts(@Query("org_code") orgCode: String,
              @Query("page_num") pageNum: Int,
              @Query("page_size") pageSize: Int): Observable<Response<List<FontResource>>>

    /**
     * All font names go in one query value. Unlike fonts, this returns a Call.
     */
    @GET("/api/v3/cp/fonts/similar")
    fun fontRollback(@Query("font_names") fontNames: String): Call<List<FontMapper>>
}
