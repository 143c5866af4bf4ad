/*
 * Retrofit endpoints for asset upload tokens, asset id creation and OSS upload tokens. Each
 * returns an RxJava Observable of a Retrofit Response, so the HTTP status reaches the caller.
 */
package com.ixsatix.module.common.manager

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import com.ixsatix.module.common.api.bean.AliyunTokenResource
import com.ixsatix.module.common.api.bean.AssetIdModel
import com.ixsatix.module.common.api.bean.CloudStorage
import com.ixsatix.module.common.api.bean.OrgToken
import com.ixsatix.module.common.api.bean.OrgTokenRequest
import io.reactivex.Observable

interface OrgFoundationApiService {
    @POST("/api/tb-dam/asset/upload/tokens")
    fun getTokenByAssetId(@Body orgTokenRequest: OrgTokenRequest): Observable<Response<OrgToken?>?>

    @POST("/api/tb-dam/asset/id")
    fun createAssetId(): Observable<Response<AssetIdModel?>?>

    /**
     * The file name goes as the filename query parameter and the request object as the body.
     */
    @POST("/api/oss/upload/token")
    fun postAliyunToken(@Query("filename") url: String, @Body request: CloudStorage.CloudStorageRequest): Observable<Response<AliyunTokenResource>>
}
