package com.ixsatix.video.clip.edit.repository

// The material (CMS) endpoints are not given in the tree: this path is a plain descriptive one, relative to the org API host.
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The material library of organisation users.
 */
interface OrgCmsApi {
    @GET("video/cms/entities/{id}")
    fun getEntity(@Path("id") id: Long): Observable<String>
}
