package router

import android.content.Context

/**
 * Asked in turn for a route path that no interceptor took; returns true when it opened a page.
 */
interface IRouteFallbackHandler {
    fun onHandleRoute(context: Context, path: String, params: Map<String, Any?>): Boolean
}
