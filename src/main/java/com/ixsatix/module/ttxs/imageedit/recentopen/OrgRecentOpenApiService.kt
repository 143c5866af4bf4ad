package com.ixsatix.module.ttxs.imageedit.recentopen

// The org recent-open API; its endpoint is not given in the tree: a plain path relative to the configured base URL.
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface OrgRecentOpenApiService {

    /** Records that the user opened content [contentId] (a work or a template). */
    @POST("recent-opens/{contentId}")
    fun postRecentOpen(@Path("contentId") contentId: Long, @Body body: RecentOpenBody): Call<ResponseBody>
}
