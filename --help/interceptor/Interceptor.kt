package interceptor

import com.ixsatix.rustlib.mobile.GdResponseModel
import com.ixsatix.rustlib.mobile.JalroTraModel

/**
 * One step of gdhttp's request chain (RequestExecutor): it may hand a changed request on with
 * chain.proceed, or answer without calling it.
 */
interface Interceptor {

    fun intercept(chain: Chain): GdResponseModel

    interface Chain {
        fun request(): JalroTraModel

        fun proceed(request: JalroTraModel): GdResponseModel
    }
}
