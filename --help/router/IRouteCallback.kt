package router

import android.content.Context

/**
 * Opens the page registered for one exact route path.
 */
interface IRouteCallback {
    fun onRouted(context: Context, path: String, params: Map<String, Any?>): Boolean
}
