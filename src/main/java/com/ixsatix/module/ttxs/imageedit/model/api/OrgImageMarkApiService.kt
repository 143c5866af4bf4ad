/*
 * Declares the Retrofit endpoints of the org-side material API: search, recommendations,
 * recent-use history, size configuration, risk-material lookups, content previews and editor log
 * reporting. Most methods return the project's ApiCall wrapper. The size-config and risk lookups
 * return RxJava Observables, and one of them wraps the raw retrofit2.Response so the caller can
 * read the status and headers. Several paths carry fixed query values that combine with the @Query
 * parameters.
 */
package com.ixsatix.module.ttxs.imageedit.model.api

import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialBean
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.bean.OrgGuestRiskMaterialBean
import com.ixsatix.module.ttxs.imageedit.bean.RiskMaterialBean
import com.ixsatix.module.ttxs.imageedit.bean.record.MaterialListBodyBean
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentBodyBean
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentMarkBean
import com.ixsatix.module.ttxs.imageedit.common.data.EMSLogsManager
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeConfigBean
import io.reactivex.Observable

/**
 * Paths resolve against the base URL this service is built with. ImageMarkApiSource uses
 * HttpUrls.getOrgBaseUrl().
 */
interface OrgImageMarkApiService {
    /**
     * 素材列表
     */
    @POST("/api/v3/cp/search-contents/v2/simple")
    fun getMaterialList(@Body body: MaterialListBodyBean): ApiCall<List<MarkMaterialBean>>

    @GET("/api/v3/cp/recommend-contents/templates/material-similar")
    fun getMaterialRecommendResourceList(
        @Query("filter_id") file_id: String,
        @Query("similar_mid") material_id: Long,
        @Query("page_num") page_num: Int,
        @Query("page_size") page_size: Int
    ): ApiCall<List<MarkMaterialBean>>

    /**
     * Paging is fixed in the path at page 1 with 32 items; Retrofit appends type, user_id and
     * filter_price after these.
     */
    @GET("/api/open/editor/material-history?page_num=1&page_size=32")
    fun getRecentResourceList(
        @Query("type") type: String,
        @Query("user_id") user_id: Long,
        @Query("filter_price") filter_price: Int
    ): ApiCall<List<RecentMarkBean>>

    /**
     * 获取尺寸配置
     */
    @GET("/api/v3/oc/exhibitions/{position}/resources")
    fun getPainterSizeConfig(
        @Path("position") position: String
    ): Observable<ApiObservable<PainterSizeConfigBean>>

    /**
     * 获取敏感素材的mark_id
     */
    @GET("/api/ccm/editors/risk_materials")
    fun getRiskMaterialsDetailsOrg(
        @Query("id") mat_id: Long,
        @Query("ids") mark_ids: String?,
        @Query("matting_ref_ids") matting_ref_ids: String?,
        @Query("matting_detect_mode") matting_detect_mode: String?,
    ): Observable<retrofit2.Response<RiskMaterialBean>>

    /**
     * content_ids is a nullable string, and Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("/api/v3/cp/contents/distribution-vips")
    fun getRiskMaterialsDetailsOrgGuestList(
        @Query("content_ids") content_ids: String?
    ): Observable<List<OrgGuestRiskMaterialBean>>

    /**
     * with_content defaults to true, so Kotlin callers get the full content unless they pass
     * false; Java callers must supply it.
     */
    @GET("/api/v3/cp/contents/{id}/aggregate-preview")
    fun getMaterialContent(
        @Path("id") id: Long, @Query("with_content") with_content: Boolean = true
    ): ApiCall<MarkMaterialContentBean>

    @POST("/api/open/editor/material-history")
    fun addRecentResource(@Body body: RecentBodyBean): ApiCall<String>

    @DELETE("/api/open/editor/material-history/{id}")
    fun deleteRecentResources(@Path("id") id: String): ApiCall<String>


    @POST("/api/open/editor/ems/logs")
    fun reportEmsLogs(@Body body: EMSLogsManager.EmsLogsBean): ApiCall<String>

    /**
     * The id path segment is fixed at 0, and the content is selected by the mark_id query instead.
     */
    @GET("/api/v3/cp/contents/0/aggregate-preview")
    fun getMaterialContentByMarkId(
        @Query("mark_id") markId: Long,
        @Query("with_content") with_content: Boolean = true
    ): ApiCall<MarkMaterialContentBean>

    /**
     * Fixed to the first page of 30 grouped results; the four parameters add the filter, the
     * similar item, the fallback flag and the position.
     */
    @GET("/api/v3/cp/recommend-contents/templates/similar?page_num=1&page_size=30&is_group=true")
    fun getTemplateRecommendResourceList(
        @Query("filter_id") filterIds: String,
        @Query("similar_mid") similarMid: Long,
        @Query("enabled_empty_data_fallback") enabledEmptyDataFallback: Boolean,
        @Query("position") position: String
    ): ApiCall<List<MarkMaterialBean>>

}
