package httphook

import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.gdhttp.GdHttpBuilder
import com.ixsatix.rustlib.mobile.GdResponseModel
import httpinterceptor.HttpInterceptorPlugin
import httpinterceptor.Interceptor
import response.HttpResponseDataProvider

/**
 * Hands each answer of the native client (GdHttpHelper's chain) to the cloud storage manager with
 * its error code, so that "storage full" marks the storage and alerts.
 */
class GdHttpHelperHook : HttpInterceptorPlugin {

    override fun install(builder: GdHttpBuilder) {
        builder.add(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): GdResponseModel {
                val response = chain.proceed(chain.getRequest())
                GDCloudStorageManager.instance.handleResponse(object : HttpResponseDataProvider<GdResponseModel> {
                    override fun isSuccess(): Boolean = response.isSuccess

                    override fun getCode(): Int = response.errorCode
                })
                return response
            }
        })
    }
}
