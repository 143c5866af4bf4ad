package httpinterceptor

import com.ixsatix.gdhttp.GdHttpBuilder

/**
 * A module's interceptors for GdHttpHelper, added to its builder by GdHttpHelper.configure.
 */
interface HttpInterceptorPlugin {
    fun install(builder: GdHttpBuilder)
}
