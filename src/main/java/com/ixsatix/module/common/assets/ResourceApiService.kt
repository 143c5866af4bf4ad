/*
 * Declares the GET endpoint returning a ResourceAuthKeyModel, and resolveAccessUrl leaves URLs on
 * this path unchanged.
 */
package com.ixsatix.module.common.assets

import com.ixsatix.foundations.sdk.http.Call
import com.ixsatix.foundations.sdk.http.annotations.GET

interface ResourceApiService {

    /**
     * 获取资源授权模型
     */
    @GET("/api/filems/access/token")
    fun getResourceAuthKey(): Call<ResourceAuthKeyModel>

}
