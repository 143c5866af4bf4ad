package router

import android.content.Context
import routing.RouteHandler

/**
 * Where the modules register the route paths of their pages ("/mark/slicer",
 * "ttxs://editor/image_slicer") and open other routes; GDRouter dispatches them.
 */
object SchemeRouter {

    @JvmStatic
    fun register(path: String, handler: RouteHandler) {
        GDRouter.register(path, object : IRouteCallback {
            override fun onRouted(context: Context, path: String, params: Map<String, Any?>): Boolean =
                handler.onAction(context, path, params.toMutableMap())
        })
    }

    @JvmStatic
    fun registerAll(paths: Array<String>, handler: RouteHandler) {
        paths.forEach { register(it, handler) }
    }

    @JvmStatic
    fun navigate(context: Context, path: String, params: Map<String, Any?>) {
        GDRouter.route(context, path, params.toMutableMap())
    }
}
