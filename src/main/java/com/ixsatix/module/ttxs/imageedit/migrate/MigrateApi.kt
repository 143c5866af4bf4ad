package com.ixsatix.module.ttxs.imageedit.migrate

// The personal-to-org migration status API; its endpoint is not given in the tree: a plain path relative to the configured base URL.
import retrofit2.Call
import retrofit2.http.GET

interface MigrateApi {

    /** The migration of the user's personal works to an org: its status and the org's id. */
    @GET("migrate/status")
    fun getMigrateStatus(): Call<MigrateStatus>
}
