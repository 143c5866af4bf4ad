package com.ixsatix.module.ttx.photomatting.http

// The matting rights API; its endpoints are not given in the tree: plain paths relative to the configured base URL.
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteBody
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteModel
import com.ixsatix.module.ttx.photomatting.model.MattingPayTipsModel
import com.ixsatix.module.ttx.photomatting.model.MattingRightsModel
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ExportTypeChecker {

    @GET("matting/rights")
    fun getRights(@Query("goods_type") goodsType: String): Observable<Response<List<MattingRightsModel>?>>

    @GET("matting/pay_tips")
    fun getPayTips(): Observable<Response<MattingPayTipsModel?>>

    @POST("matting/complete")
    fun completeMatting(@Body body: MattingCompleteBody): Observable<Response<MattingCompleteModel?>>
}
