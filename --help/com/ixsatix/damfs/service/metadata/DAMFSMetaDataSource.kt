package com.ixsatix.damfs.service.metadata

import com.ixsatix.foundations.framework.http.HttpUrls as HttpConfig
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.HttpClientManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal object DAMFSMetaDataSource : BaseApiManager() {
    /**
     * These clients use a 60000 ms timeout, longer than the 20000 ms in DAMFSApiSource.
     */
    private val metaDataApiService: MetaDataApiService by lazy {
        HttpClientManager.getInstance()
            .createClient(HttpConfig.getBaseUrl(), 60000)
            .create(MetaDataApiService::class.java)
    }
    private val orgMetaDataApiService: OrgMetaDataApiService by lazy {
        HttpClientManager.getInstance()
            .createClient(HttpConfig.getOrgBaseUrl(), 60000)
            .create(OrgMetaDataApiService::class.java)
    }

    @JvmStatic
    fun postMetaData(strBody: String, fileToken: String): ApiCall<String> {
        val strBodyTemp = buildJsonBody(strBody)
        return if (isOrg()) orgMetaDataApiService.postMetaData(strBodyTemp, fileToken)
        else metaDataApiService.postMetaData(strBodyTemp, fileToken)
    }

    private fun buildJsonBody(s: String): RequestBody {
        // Every body is sent as UTF-8 JSON, and the string is not validated here.
        val mediaType = "application/json; charset=utf-8".toMediaType()
        return s.toRequestBody(mediaType)
    }

    @JvmStatic
    fun updateMetaData(fileId: Long, strBody: String): ApiCall<String> {
        val strBodyTemp = buildJsonBody(strBody)
        return if (isOrg()) {
            // The extra key is only sent when the AB variable selects strategy "2"
            val strategy =  ShadowManager.getABBridge()?.getVariableValue("x_idempotent_for_update", "0") ?: "0"
            // The hash is computed from the original strBody string, not from the RequestBody.
            val hash =  if("2" == strategy) StringHashUtils.hash(strBody) else null

            orgMetaDataApiService.updateMetaData(fileId, strBodyTemp, hash)
        } else {
            // Non-org updates never carry the hash.
            metaDataApiService.updateMetaData(fileId, strBodyTemp)
        }
    }
}
