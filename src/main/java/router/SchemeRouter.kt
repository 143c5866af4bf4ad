package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import activity.ActivityRouteRegistry
import com.idlefish.flutterboost.containers.GDFlutterBoostActivity
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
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

    /**
     * Opens a native page that Flutter pushes (FlutterBoost's pushNativeRoute): Flutter has routed it already,
     * so the app's hand-over to Flutter (AppRouter) is not asked again; GDRouter opens its registered page,
     * else the safety page.
     */
    @JvmStatic
    fun open(context: Context?, uri: String, params: Map<String, Any?>) {
        GDRouter.route(context, uri, params.toMutableMap())
    }

    /**
     * Opens a Flutter page that Flutter pushes (pushFlutterRoute) in its container: the activity that
     * ActivityRouteRegistry names for the page, else GDFlutterActivity. A page whose params carry a requestCode
     * (an editor's erasure, material store or matting page) is started from the activity for that result.
     */
    @JvmStatic
    fun openFlutterPage(context: Context?, pageName: String, params: Map<String, Any?>, uniqueId: String?) {
        val from = context ?: IxsatixApplication.getApplication() ?: return
        val container = ActivityRouteRegistry.flutterContainer(pageName) ?: GDFlutterActivity::class.java.name
        val intent = Intent().setClassName(from, container)
            .putExtra(GDFlutterBoostActivity.EXTRA_URL, pageName)
            .putExtra(GDFlutterBoostActivity.EXTRA_URL_PARAM, HashMap(params))
            .putExtra(GDFlutterBoostActivity.EXTRA_UNIQUE_ID, uniqueId)
            .apply { if (from !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        val requestCode = (params["requestCode"] as? Number)?.toInt()
        if (from is Activity && requestCode != null) from.startActivityForResult(intent, requestCode) else from.startActivity(intent)
    }

    /**
     * Opens a route from native code: a path that a module registered opens its page here; any other (a
     * Flutter page, a path that a module's fallback handler takes) goes to the app's router, which hands it
     * to Flutter's router.
     */
    @JvmStatic
    fun navigate(context: Context, path: String, params: Map<String, Any?>) {
        if (GDRouter.hasRoute(path)) {
            GDRouter.route(context, path, params.toMutableMap())
        } else {
            AppRouter.route(context, path, params)
        }
    }
}
