package routing

import android.content.Context

/**
 * Asked first for every route; returning true means it handled the route and no handler runs.
 */
interface RouteInterceptor {
    fun intercept(context: Context?, path: String, params: Map<*, *>, fullPath: String): Boolean
}
