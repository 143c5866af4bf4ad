package com.ixsatix.module.ttxs.imageedit.works.upload.service

// The personal works API; its endpoint is not given in the tree: a plain path relative to the configured base URL.
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface PersonalWorksApi {

    @GET("works/{work_id}")
    fun getWorks(@Path("work_id") workId: Long): Observable<Response<WorksModel>>
}
