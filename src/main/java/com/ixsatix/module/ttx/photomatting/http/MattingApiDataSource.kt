package com.ixsatix.module.ttx.photomatting.http

import com.ixsatix.foundations.framework.http.HttpConfig
import com.ixsatix.foundations.framework.manager.BaseApiManager
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteBody
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteModel
import com.ixsatix.module.ttx.photomatting.model.MattingPayTipsModel
import com.ixsatix.module.ttx.photomatting.model.MattingRightsModel
import gf.i_2

object MattingApiDataSource : BaseApiManager() {
    /**
     * Built on first use, so the base URL at that moment is kept from then on.
     */
    private val orgApiService by lazy { request<ExportTypeChecker>(HttpConfig.getBaseUrl(), ExportTypeChecker::class.java) }
    fun getRights(): i_2<List<MattingRightsModel>?> {
        // Rights are always queried for the GAODOU type only.
        return compose(getApiService().getRights("GAODOU"))
    }

    fun getPayTips(): i_2<MattingPayTipsModel?> {
        return compose(getApiService().getPayTips())
    }

    fun completeMatting(mattingCompleteBody: MattingCompleteBody): i_2<MattingCompleteModel?> {
        return compose(getApiService().completeMatting(mattingCompleteBody))
    }

    private fun getApiService(): ExportTypeChecker{
        return orgApiService
    }
}
