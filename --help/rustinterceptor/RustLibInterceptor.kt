package rustinterceptor

import app.common.log.AppLogger
import com.ixsatix.rustlib.mobile.GdResponseModel
import httpinterceptor.Interceptor

/**
 * The first step of GdHttpHelper's chain: hands the request on unchanged and logs what the native
 * client answered.
 */
class RustLibInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): GdResponseModel {
        val request = chain.getRequest()
        val response = chain.proceed(request)
        AppLogger.d(TAG, "${request.requestType} ${request.endpoint}${request.path}: ${response.status} ${response.errorCode}")
        return response
    }

    companion object {
        private const val TAG = "RustLibInterceptor"
    }
}
