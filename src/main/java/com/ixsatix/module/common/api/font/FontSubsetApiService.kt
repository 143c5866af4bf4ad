/*
 * Declares two POST endpoints that take a raw request body and return the raw response body for
 * font subsetting.
 */
package com.ixsatix.module.common.api.font

import com.ixsatix.foundations.framework.config.EnvironmentManager
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FontSubsetApiService {

    companion object{
        /**
         * getBaseUrl picks the develop host only when EnvironmentManager reports DEVELOP, and
         * every other environment gets the production host.
         */
        fun getBaseUrl(): String{
            return if(EnvironmentManager.getInstance().getEnvironment() == EnvironmentManager.Environment.DEVELOP){
                "https://font-subset-dev.example"
            }else {
                "https://font-subset.example"
            }
        }
    }

    @POST("/api/fonter/subset")
    fun getOrgFontSubset(@Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/subset")
    fun getFontSubset(@Body requestBody: RequestBody): Call<ResponseBody>
}
