package router

import android.app.Application
import android.content.Context
import routing.RouteInterceptor

/**
 * The app's router for the pages that native code opens by route (FlutterBridge.openUri). Its interceptors
 * are asked first: the app's start adds the one that hands the route to Flutter's router. A route that none
 * of them takes goes to GDRouter.
 */
object AppRouter {
    private val interceptors = ArrayList<RouteInterceptor>()

    fun init(application: Application) = with(GDRouter) { application.init() }

    fun addInterceptors(interceptorList: List<RouteInterceptor>) {
        interceptors.addAll(interceptorList)
    }

    fun route(context: Context?, uri: String, params: Map<String, Any?>) {
        val path = GDRouter.routePath(uri)
        if (interceptors.none { it.intercept(context, path, params, uri) }) {
            GDRouter.route(context, uri, params.toMutableMap())
        }
    }
}
