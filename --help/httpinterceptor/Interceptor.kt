package httpinterceptor

import com.ixsatix.rustlib.mobile.GdResponseModel
import com.ixsatix.rustlib.mobile.JalroTraModel
import java.io.IOException

/**
 * One step of GdHttpHelper's chain: it may hand a changed request on with chain.proceed, or answer
 * without calling it.
 */
interface Interceptor {

    @Throws(IOException::class)
    fun intercept(chain: Chain): GdResponseModel

    interface Chain {
        fun getRequest(): JalroTraModel

        @Throws(IOException::class)
        fun proceed(request: JalroTraModel): GdResponseModel
    }
}
