/*
 * Routes string URIs to app pages. route() trims the URI, splits it into a normalized path and a
 * query, lays the caller's params over the query values, and offers the result to the interceptors
 * in list order. When no interceptor claims it, the fallback handlers run first, then the
 * exact-path callback from register(). If neither accepts, the decoded URI, with ttxs ".com" hosts
 * dropped and params appended, opens in the container bridge's safety page. The interceptor,
 * fallback and path collections live in this singleton and must be filled before route() runs for
 * them to take part.
 */
package router

import android.content.Context
import android.net.Uri
import app.common.log.AppLogger
import com.ixsatix.analytics.android.sdk.analyticsa.GDFlutterContainerWindLogUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import routing.RouteInterceptor
import kotlin.Pair

internal object GDRouter {
    private val handlersByName = LinkedHashMap<String, IRouteHandler<*>>()

    /**
     * Keys are normalized by routePath(); registering the same path again replaces its callback.
     */
    private val routesByPath = LinkedHashMap<String, IRouteCallback>()

    /**
     * Order matters, because dispatchToInterceptors stops at the first interceptor that returns
     * true.
     */
    private val interceptors = ArrayList<RouteInterceptor>()

    /**
     * Tried in insertion order, all before routesByPath.
     */
    private val fallbackHandlers = ArrayList<IRouteFallbackHandler>()

    fun openHomepage(context: Context?) = route(context, "demoapp://homepage")

    /**
     * Registers the page of one route path; the path is normalized as route() normalizes it, so
     * "ttxs://editor/image_slicer" and "/editor/image_slicer" name the same route.
     */
    fun register(path: String, callback: IRouteCallback) {
        routesByPath[routePath(path)] = callback
    }

    /**
     * 添加拦截器
     */
    fun addInterceptors(interceptorList: List<RouteInterceptor>) {
        interceptors.addAll(interceptorList)
    }

    /**
     * Follows ArrayList.add, so index 0 puts the interceptor ahead of all others; an index past
     * the size throws IndexOutOfBoundsException.
     */
    fun addInterceptor(index: Int, interceptor: RouteInterceptor) {
        interceptors.add(index, interceptor)
    }

    fun removeInterceptor(interceptor: RouteInterceptor) {
        // Removes only the first equal instance and does nothing when it is absent.
        interceptors.remove(interceptor)
    }

    /** A module's handler for the paths of its pages; it runs before the exact paths. */
    fun addFallbackHandler(handler: IRouteFallbackHandler) {
        fallbackHandlers.add(handler)
    }

    /** Whether an exact path is registered for this route (normalized as register() does). */
    fun hasRoute(path: String) = routesByPath.containsKey(routePath(path))

    /** A route's path without its scheme's host part or query, as the routes are registered. */
    fun routePath(uri: String) = uri.trim().splitPath(false).first

    /**
     * Only logs a warning; it registers nothing.
     */
    fun Context.init() {
        AppLogger.warn("GDRouter", "GDRouter init")
    }

    /**
     * 依次处理拦截器
     */
    fun dispatchToInterceptors(context: Context?, path: String, params: Map<String, Any?>, fullPath: String): Boolean {
        // path is already normalized, while fullPath is the trimmed original URI with its query.
        interceptors.forEach {
            if (it.intercept(context, path, params, fullPath)) return true
        }
        return false
    }

    /**
     * 处理跳转错误和路径错误
     */
    private fun handleRouteError(context: Context?, path: String, params: Map<String, Any?>, fullPath: String) {
        // Without a context no handler is tried and no safety page opens; the route is dropped
        // after a log.
        if (context == null) {
            AppLogger.warn("GDRouter", "Context is null ")
            return
        }
        if (tryRouteByList(context, path, params)) {
            AppLogger.warn("GDRouter", "onSuccess:$path")
            return
        }
        if (tryRouteByMap(context, path, params)) {
            AppLogger.warn("GDRouter", "onSuccess:$path")
            return
        }
        AppLogger.warn("GDRouter", "onRouterSearchError, error uri is :$fullPath")
        var url = Uri.decode(fullPath)
        url = normalizeUri(url)
        url = appendQuery(url, params)
        ShadowManager.getContainerBridge().openSafetyPage(context, url)
    }

    /**
     * 规范 ttxs 协议的地址
     */
    private fun normalizeUri(uri: String): String {
        val uri = Uri.parse(uri)
        if ("ttxs" == uri.scheme) {
            val host = uri.host
            if (host != null && host.contains(".com")) {
                val query = if (uri.query == null) "" else "?" + uri.query
                return uri.scheme + ":/" + uri.path + query
            }
        }
        return uri.toString()
    }

    /**
     * 保存参数到路由
     */
    private fun appendQuery(fullPath: String, params: Map<String, Any?>): String {
        val path = StringBuilder(fullPath)
        val uri = Uri.parse(fullPath)
        // The separator is appended even when no param is added; the final substring removes it,
        // so an empty map returns fullPath unchanged.
        if (uri.query == null) {
            path.append("?")
        } else {
            path.append("&")
        }
        for ((key, value) in params) {
            val param = "$key=$value"
            if (uri.query == null || !uri.query!!.contains(param)) {
                path.append("$param&")
            }
        }
        return path.substring(0, path.length - 1)
    }

    /**
     * 尝试通过List中处理跳转
     */
    private fun tryRouteByList(context: Context, path: String, params: Map<String, Any?>): Boolean {
        for (handler in fallbackHandlers) {
            if (handler.onHandleRoute(context, path, params)) return true
        }
        return false
    }

    /**
     * 尝试通过Map中处理跳转
     */
    private fun tryRouteByMap(context: Context, path: String, params: Map<String, Any?>): Boolean {
        // path was normalized by splitPath in route(), so it matches the keys written by
        // register().
        val handler = routesByPath[path]
        if (handler != null) return handler.onRouted(context, path, params)
        return false
    }

    fun route(context: Context?, path: String, params: MutableMap<String, Any?> = HashMap()) {
        GDFlutterContainerWindLogUtils.routePath(path)
        val fullPath = path.trim()
        // Passing true keeps percent escapes, so an encoded "&" or "=" inside a value is not split
        // by parseQuery, which decodes each value.
        val (path, query) = fullPath.splitPath(true)
        val queryParams = parseQuery(query)
        // Caller params override query values with the same key; the caller's map itself is not
        // changed.
        params.forEach { (key, value) -> queryParams[key] = value }
        // 拦截
        if (!dispatchToInterceptors(context, path, queryParams, fullPath)) {
            handleRouteError(context, path, queryParams, fullPath)
        }
    }

    private fun parseQuery(query: String?): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        if (query != null) {
            try {
                // A query of two characters or fewer, such as "a=", yields no params. An item
                // without "=" makes substring throw, which ends parsing but keeps the items
                // already read. Keys are not decoded, and a repeated key keeps its last value.
                if (query.length > 2) {
                    val queryList = query.split("&")
                    queryList.forEach { item ->
                        val eq = item.indexOf("=")
                        val key = item.substring(0, eq)
                        val value = item.substring(eq + 1, item.length)
                        params[key] = Uri.decode(value)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return params
    }

    /**
     * 拆分path，返回path和查询参数的 Pair
     * @param encodeQuery 查询参数是否编码
     */
    fun String.splitPath(encodeQuery: Boolean): Pair<String, String?> {
        val uri = Uri.parse(this)
        val host = uri.host
        // 不含".com"的host作为path的一部分
        var wholePath = (if (host != null && !host.contains(".com")) host else "") + uri.path
        if (!wholePath.startsWith("/")) {
            wholePath = "/$wholePath"
        }
        // 是http协议
        if (this.startsWith("http")) {
            // 不在白名单，直接返回完整地址，否则，正常跳转
            val whiteList = ShadowManager.getContainerBridge().getDomainWhiteList()
            if (whiteList == null || whiteList.isEmpty() || !whiteList.contains(host)) {
                // 是否以"?"分割
                return if (this.contains("?")) {
                    Pair(this, this.substring(this.indexOf("?") + 1))
                } else {
                    Pair(this, "")
                }
            }
        }
        // For whitelisted http hosts and other schemes, the query is null when absent.
        val rest = if (encodeQuery) uri.encodedQuery else uri.query
        return wholePath to rest
    }
}
