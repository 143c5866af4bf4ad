package httphook

import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean
import com.ixsatix.foundations.sdk.json.JsonHelper
import okhttp3.Interceptor
import okhttp3.Response
import response.HttpResponseDataProvider

/**
 * Hands each answer of the shared OkHttp client to the cloud storage manager: a failed one with its
 * business code (the error body's "code", else the HTTP status), so that "storage full" marks the
 * storage and alerts.
 */
class HttpClientHook : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        GDCloudStorageManager.instance.handleResponse(object : HttpResponseDataProvider<Response> {
            override fun isSuccess(): Boolean = response.isSuccessful

            override fun getCode(): Int = if (response.isSuccessful) response.code else errorCode(response)
        })
        return response
    }

    private fun errorCode(response: Response): Int {
        val code = try {
            JsonHelper.getInstance().fromJson(response.peekBody(MAX_ERROR_BODY).string(), ErrorBodyBean::class.java)?.code
        } catch (e: Exception) {
            null
        }
        return code?.takeIf { it != 0 } ?: response.code
    }

    companion object {
        private const val MAX_ERROR_BODY = 64 * 1024L
    }
}
