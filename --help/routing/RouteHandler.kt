package routing

import android.content.Context

/**
 * Opens the page of a registered route; returns true when it handled the route.
 */
fun interface RouteHandler {
    fun onAction(context: Context, path: String, queryMap: MutableMap<String, out Any?>): Boolean
}
