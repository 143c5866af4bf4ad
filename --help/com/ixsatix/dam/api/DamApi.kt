package com.ixsatix.dam.api

import com.ixsatix.dam.bean.RepoBean
import com.ixsatix.dam.bean.ResMaterialDetailBean
import com.ixsatix.dam.bean.ResourcesBean
import com.ixsatix.dam.bean.req.AddToPersonalRepoReq
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.Observable

/**
 * DAM service of personal accounts: repositories and their materials.
 */
interface DamApi {
    @GET("/api/dam/repositories")
    fun getRepos(): Observable<Response<List<RepoBean>>>

    @POST("/api/dam/materials")
    fun addToRepo(@Body req: AddToPersonalRepoReq): ApiCall<String>

    @DELETE("/api/dam/repositories/{repository_id}/materials")
    fun deleteMaterials(
        @Path("repository_id") repoId: Long,
        @Query("ids") materialIds: String
    ): Observable<Response<String>>

    @GET("/api/dam/materials/{id}")
    fun getMaterialDetail(@Path("id") materialId: Long): Observable<Response<ResMaterialDetailBean>>

    /**
     * The paging of the list comes in the x-pagination header.
     */
    @GET("/api/dam/editor/contents")
    fun getEditorContent(@QueryMap params: MutableMap<String, String>): Observable<ApiObservable<MutableList<ResourcesBean>>>
}
