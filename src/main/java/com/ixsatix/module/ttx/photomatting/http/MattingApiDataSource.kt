/*
 * Serves the matting endpoints as one singleton built on BaseApiManager. The ExportTypeChecker
 * service is created lazily, once, against HttpConfig.getBaseUrl() via request, and every public
 * call fetches it through getApiService and passes its Observable through compose. getRights
 * always asks for the "GAODOU" kind, and getPayTips feeds the tip text of MattingPaymentTipDialog.
 */
package com.ixsatix.module.ttx.photomatting.http

import com.ixsatix.foundations.framework.http.HttpUrls as HttpConfig
import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteBody
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteModel
import com.ixsatix.module.ttx.photomatting.model.MattingPayTipsModel
import com.ixsatix.module.ttx.photomatting.model.MattingRightsModel
import io.reactivex.Observable

object MattingApiDataSource : BaseApiManager() {
    private val orgApiService by lazy { request<ExportTypeChecker>(HttpConfig.getBaseUrl(), ExportTypeChecker::class.java) }
    fun getRights(): Observable<List<MattingRightsModel>?> {
        return compose(getApiService().getRights("GAODOU"))
    }

    fun getPayTips(): Observable<MattingPayTipsModel?> {
        return compose(getApiService().getPayTips())
    }

    fun completeMatting(mattingCompleteBody: MattingCompleteBody): Observable<MattingCompleteModel?> {
        return compose(getApiService().completeMatting(mattingCompleteBody))
    }

    private fun getApiService(): ExportTypeChecker{
        return orgApiService
    }
}
