package com.ixsatix.dam.api

import com.ixsatix.dam.bean.OrgEditorContentData
import com.ixsatix.dam.bean.RepoBean
import com.ixsatix.dam.bean.ResMaterialDetailBean
import com.ixsatix.dam.bean.StorageBusinessConfig
import com.ixsatix.dam.bean.StorageSpaceBean
import com.ixsatix.dam.bean.req.AddToPersonalRepoReq
import com.ixsatix.dam.bean.req.AssetCopyReq
import com.ixsatix.dam.bean.req.MaterialDeleteBody
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.Observable

/**
 * DAM service of organization accounts: repositories, their materials and the storage spaces of
 * the organization.
 */
interface OrgDamApi {
    @GET("/api/dam/storage/config")
    fun getStorageConfig(): Observable<Response<StorageBusinessConfig>>

    @GET("/api/dam/storage/spaces")
    fun getStorageSpaces(@Query("goods_type_enum") goodsType: String): Observable<Response<MutableList<StorageSpaceBean>>>

    @GET("/api/dam/repositories")
    fun getRepos(): Observable<Response<List<RepoBean>>>

    @POST("/api/dam/materials")
    fun addToRepo(@Body req: AddToPersonalRepoReq): ApiCall<String>

    @POST("/api/dam/assets/copy")
    fun copyAsset(@Body req: AssetCopyReq): Observable<Response<String>>

    @POST("/api/dam/materials/delete")
    fun deleteMaterials(@Body body: MaterialDeleteBody): Observable<Response<String>>

    @GET("/api/dam/materials/{id}")
    fun getMaterialDetail(@Path("id") materialId: Long): Observable<Response<ResMaterialDetailBean>>

    @GET("/api/dam/editor/contents")
    fun getOrgEditorContent(@QueryMap params: MutableMap<String, String>): Observable<ApiObservable<OrgEditorContentData>>
}
