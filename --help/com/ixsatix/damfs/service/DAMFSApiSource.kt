package com.ixsatix.damfs.service

import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.service.token.DAMFSAliyunRequestModel
import com.ixsatix.damfs.service.token.DAMFSAliyunTokenModel
import com.ixsatix.foundations.framework.http.HttpUrls as HttpConfig
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import com.ixsatix.foundations.sdk.http.HttpClientManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import failure.HttpFailureFormatter

/**
 * Each service is created lazily on first use with a 20000 ms client timeout. Org calls go to the
 * org base URL.
 */
internal object DAMFSApiSource : BaseApiManager() {
    private val mDAMFSApiService: DamfsApiService by lazy {
        HttpClientManager.getInstance()
            .createClient(HttpConfig.getBaseUrl(), 20000)
            .create(DamfsApiService::class.java)
    }
    private val mOrgDAMFSApiService: DamfsOrgApiService by lazy {
        HttpClientManager.getInstance()
            .createClient(HttpConfig.getOrgBaseUrl(), 20000)
            .create(DamfsOrgApiService::class.java)
    }

    fun requestAliyunToken(
        file: DAMFile,
        requestModel: DAMFSAliyunRequestModel
    ): Pair<ApiObservable<MutableList<DAMFSAliyunTokenModel>>?, Throwable?> {
        return try {
            val userId = ShadowManager.getUserBridge().getUserId()
            // A nonzero file.size is checked against the current user id, and a mismatch returns
            // an error without sending a request.
            if (file.size != 0L && file.userId != userId) {
                null to Throwable("当前userId与file.userId不一致")
            } else if (isOrg().not() || file.size != 0L) {
                val observable = if (isOrg()) {
                    requestModel.isCompatibleOldVersion = file.isFinished
                    requestModel.fileId = file.size
                    mOrgDAMFSApiService.requestAliyunToken(requestModel).execute()
                } else {
                    mDAMFSApiService.requestAliyunToken(requestModel).execute()
                }
                observable to null
            } else {
                null to Throwable("当前的file.fileId为0")
            }
        } catch (e: Throwable) {
            null to e
        }
    }

    fun uploadRawDataLinks(
        linkModel: DAMRawDataUrlLinkModel,
        fileId: Long,
        isNeedLookBackUploadFile: Boolean
    ): Boolean {
        // Outside org mode, or with an empty links list, nothing is sent and the call counts as
        // success.
        if (!isOrg()) return true
        if (linkModel.links.isEmpty()) return true
        return try {
            val result = mOrgDAMFSApiService.uploadRawDataLinks(linkModel).execute()
            // A null result and an unsuccessful response are both logged with fileId and return
            // false.
            if (result != null && result.isSuccessful()) {
                true
            } else {
                reportLinkFailure(result, null, fileId, isNeedLookBackUploadFile)
                false
            }
        } catch (e: Throwable) {
            reportLinkFailure(null, e, fileId, isNeedLookBackUploadFile)
            false
        }
    }

    fun postRawData(
        fileId: Long,
        body: String
    ): ApiCall<String> {
        // The service is chosen by isOrg at call time, and the returned call is not executed here.
        return if (isOrg()) mOrgDAMFSApiService.postRawData(fileId, body)
        else mDAMFSApiService.postRawData(fileId, body)
    }

    private fun reportLinkFailure(
        result: ApiObservable<String>?,
        throwable: Throwable?,
        fileId: Long,
        isNeedLookBackUploadFile: Boolean
    ) {
        val reason = HttpFailureFormatter.describeFailure(result, throwable)
        DAMFSWindLogUtils.uploadRawDataLinkFailed(
            fileId.toString(),
            reason,
            isNeedLookBackUploadFile
        )
    }
}
