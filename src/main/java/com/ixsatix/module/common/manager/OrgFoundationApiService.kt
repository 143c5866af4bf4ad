package com.ixsatix.module.common.manager

import com.ixsatix.foundations.sdk.http.Response
import com.ixsatix.foundations.sdk.http.annotations.Body
import com.ixsatix.foundations.sdk.http.annotations.POST
import com.ixsatix.module.common.api.bean.AssetIdModel
import com.ixsatix.module.common.api.bean.OrgToken
import com.ixsatix.module.common.api.bean.OrgTokenRequest
import io.reactivex.Observable

interface OrgFoundationApiService {
    /**
     * Both calls allow a null Response and a null payload, so callers must check both.
     */
    @POST("/api/tb-dam/asset/upload/tokens")
    fun getTokenByAssetId(@Body orgTokenRequest: OrgTokenRequest): Observable<Response<OrgToken?>?>

    @POST("/api/tb-dam/asset/id")
    fun createAssetId(): Observable<Response<AssetIdModel?>?>
}
