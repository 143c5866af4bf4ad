package com.ixsatix.video.clip.edit.repository

// The material (CMS) endpoints are not given in the tree: these paths are plain descriptive ones, relative to the API host.
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The editor's material library: its tabs and single materials, as JSON.
 */
interface CmsApi {
    @GET("video/cms/tabs")
    fun getTabs(@Query("page_size") pageSize: Int, @Query("page_num") pageNum: Int): Observable<String>

    @GET("video/cms/entities/{id}")
    fun getEntity(@Path("id") id: Long): Observable<String>
}
