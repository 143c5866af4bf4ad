package com.ixsatix.permission.api

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import com.ixsatix.permission.model.OrgUserPermissions
import com.ixsatix.permission.model.TouchPoints
import io.reactivex.Observable

/**
 * @PackageName com.ixsatix.permission.api
 */
@Keep
interface GDPermissionApiService {

    /**
     * Returns one OrgUserPermissions entry per app code, pairing that app_code with its granted
     * codes.
     */
    @GET("/api/structure/user/permissions")
    fun currentOrgUserPermissions(@Query("app_codes") app_codes: String): Observable<Response<List<OrgUserPermissions>>>

    /**
     * GDPermissionImpl reads the type of each touch point, where 1 means the direct flow and 2
     * means the admin flow.
     */
    @GET("/api/structure/touch-point")
    fun touchPoint(@Query("product_type") product_type: String, @Query("role_classifies") roleClassifies: String): Observable<Response<TouchPoints>>

}
