package api

import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.sdk.http.HttpClientManager
import com.ixsatix.module.ttxs.imageedit.module.approval.model.ApprovalConfigModel
import com.ixsatix.module.ttxs.imageedit.module.approval.model.ApprovalStatusModel
import com.ixsatix.module.ttxs.imageedit.module.approval.model.SubmitApprovalBody
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

// The approval endpoints are not given in the tree: the paths below are plain names relative to the org base URL.
/**
 * The company approval API of the image editor: whether original downloads need approval, a work's
 * approval status, submitting and revoking an approval.
 */
object ApprovalApi {
    interface Service {
        @GET("approval/config")
        fun getApprovalConfig(): Single<ApprovalConfigModel>

        @GET("approval/works/{workId}/status")
        fun getApprovalStatus(@Path("workId") workId: Long): Single<ApprovalStatusModel>

        @POST("approval/submit")
        fun submitApproval(@Body body: SubmitApprovalBody): Call<Any>

        @PUT("approval/works/{workId}/revoke")
        fun revokeApproval(@Path("workId") workId: Long): Call<Any>
    }

    private val service: Service by lazy {
        HttpClientManager.getInstance().createClient(HttpUrls.getOrgBaseUrl(), 20000).create(Service::class.java)
    }

    @JvmStatic
    fun getApprovalConfig(): Single<ApprovalConfigModel> = service.getApprovalConfig()

    @JvmStatic
    fun getApprovalStatus(workId: Long): Single<ApprovalStatusModel> = service.getApprovalStatus(workId)

    @JvmStatic
    fun submitApproval(body: SubmitApprovalBody): Call<Any> = service.submitApproval(body)

    @JvmStatic
    fun revokeApproval(workId: Long): Call<Any> = service.revokeApproval(workId)
}
