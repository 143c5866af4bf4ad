package router

import android.content.Context
import routing.RouteHandler
import routing.RouteInterceptor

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

    /** An interceptor asked before the others (index 0) or later; an editor adds one while it is open. */
    @JvmStatic
    fun addInterceptor(index: Int, interceptor: RouteInterceptor) {
        GDRouter.addInterceptor(index, interceptor)
    }

    @JvmStatic
    fun removeInterceptor(interceptor: RouteInterceptor) {
        GDRouter.removeInterceptor(interceptor)
    }

    @JvmStatic
    fun navigate(context: Context, path: String, params: Map<String, Any?>) {
        GDRouter.route(context, path, params.toMutableMap())
    }
}
