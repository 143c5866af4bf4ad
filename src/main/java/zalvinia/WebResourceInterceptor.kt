/*
 * Intercepts WebView resource requests and answers them from files on the device when possible;
 * returning null lets the WebView load the resource normally. intercept passes the request URI to
 * handleRequest, which sends http(s) URLs to handleRemoteUri and everything else to
 * handleLocalUri. For a remote URL with a cacheable extension, the lookups run in order: the app's
 * downloaded cache, then the offline package, then the fake-file host. Each outcome is reported to
 * WebOfflineRecorder, and every file served goes through buildResponse.
 */
package zalvinia

import android.net.Uri
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.gdstorage.RemoteFileCache
import com.ixsatix.weboffline.ResourceLocation
import com.ixsatix.weboffline.WebOfflineInterceptor
import com.ixsatix.webcontainer.services.WebResourceConfig
import com.ixsatix.webcontainer.services.intercept.RequestInterceptor
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.MimeTypeMap
import app.common.coroutine.isLocalPath
import app.common.log.AppLogger
import offline.stats.WebOfflineRecorder
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

/**
 * 用于拦截 WebView 资源请求，处理本地缓存、在线资源加载等逻辑。
 */
class WebResourceInterceptor : RequestInterceptor {
    /**
     * URLs under this host are never fetched; the rest of the URL after it is read as a file path
     * on the device.
     */
    private val fakePathPrefix = "https://file.fakepath.com"

    /**
     * 构建 WebResourceResponse，根据文件后缀/MIME 类型决定 Content-Type。
     */
    private fun buildResponse(stream: InputStream, extension: String?): WebResourceResponse? {
        return try {
            // A missing extension gives no response, so the WebView loads the resource itself; any
            // thrown error is logged and also yields null.
            if (extension == null) return null
            // 先查配置 MIME 映射，再用系统 MIME 类型接口
            var mimeType = WebResourceConfig.getMimeTypes()[extension]
            if (mimeType.isNullOrEmpty()) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            // The platform MimeTypeMap is the last fallback; if all three lookups miss, the
            // response is still built with a null or empty MIME type.
            if (mimeType.isNullOrEmpty()) {
                mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            AppLogger.verbose("WebInterceptor", "extension: $extension, mimeType: $mimeType")
            val corsHeaders = mapOf(
                "Access-Control-Allow-Origin" to "*",
                "Access-Control-Allow-Headers" to "X-Requested-With",
                "Access-Control-Allow-Methods" to "POST, GET, OPTIONS, DELETE",
                "Access-Control-Allow-Credentials" to "true"
            )
            WebResourceResponse(mimeType, "utf-8", 200, "Ok", corsHeaders, stream)
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        }
    }

    /**
     * 处理伪本地路径（如 https://file.fakepath.com/xxx），提取真实本地路径并返回文件流。
     */
    private fun serveFakeFile(path: String?): WebResourceResponse? {
        return try {
            if (path.isNullOrEmpty()) return null
            if (!path.startsWith(fakePathPrefix, ignoreCase = true)) {
                AppLogger.verbose("WebInterceptor", "not start with fakeFilePathMarker: $path")
                return null
            }
            val markerIndex = path.indexOf(fakePathPrefix)
            if (markerIndex < 0) {
                AppLogger.verbose("WebInterceptor", "fakeFilePathMarker not found in path: $path")
                return null
            }
            // 截取真实本地路径
            val localPath: String? = path.substring(markerIndex + fakePathPrefix.length)
            if (localPath.isNullOrEmpty()) {
                AppLogger.verbose("WebInterceptor", "Local path is empty after marker")
                return null
            }
            // 兼容编码路径
            val localFile: File = decodeFile(localPath)
            buildResponse(FileInputStream(localFile), FileUtils.getFileExtension(localFile.path))
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        }
    }

    /**
     * 直接将本地文件路径转为响应流。
     */
    private fun serveLocalFile(localPath: String?): WebResourceResponse? {
        return try {
            if (localPath == null) return null
            val localFile = File(localPath)
            // A missing or unreadable file makes FileInputStream throw, and the catch returns
            // null, so the WebView falls back to its own loading.
            buildResponse(FileInputStream(localFile), FileUtils.getFileExtension(localFile.path))
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        }
    }

    /**
     * 判断 URI 是否为可缓存后缀，用于决定是否拦截下载。
     */
    private fun isCacheableExtension(uri: Uri): Boolean {
        // The extension comes from the URI path only, so query strings do not affect it; it is
        // compared in lower case, and a path without an extension is not cacheable.
        val ext = FileUtils.getFileExtension(uri.path)?.lowercase(Locale.ROOT) ?: return false
        val cacheableExtensions = listOf(
            "ico", "bmp", "gif", "jpeg", "jpg", "png", "svg", "webp", // 图片
            "css", "js", "mjs", "wasm", // 前端资源
            "eot", "otf", "ttf", "woff", "woff2", // 字体
            "mp4", "mov", "avi", "webm" // 视频
        )
        return cacheableExtensions.contains(ext)
    }

    /**
     * 判断 URL 是否已缓存到本地，返回本地路径或 null。
     */
    private fun getLocalCachePath(url: String?): String? {
        // Only strings containing "http" are looked up, and a cache entry whose file no longer
        // exists counts as a miss.
        if (url == null || !url.contains("http")) return null
        val localCache = RemoteFileCache.getCachedFile(url)
        return if (localCache != null && File(localCache).exists()) localCache else null
    }


    private fun isFakeUrl(url: String?) : Boolean {
        if (url == null) {
            return false
        }
       return url.startsWith(fakePathPrefix)
    }

    /**
     * 统一入口：根据 URL 类型分发本地或远程请求处理。
     */
    private fun handleRequest(uri: Uri): WebResourceResponse? {
        val url = uri.toString()
        AppLogger.verbose("WebInterceptor", "url: $url")
        return if (isHttpUrl(url)) {
            handleRemoteUri(uri)
        } else {
            handleLocalUri(uri)
        }
    }

    /**
     * 处理本地文件请求，命中白名单时返回本地文件流。
     */
    private fun handleLocalUri(uri: Uri): WebResourceResponse? {
        return if (isLocalPath(uri.path) && FileUtils.isFileExists(uri.path) ) {
            val isServedByWeb = isLocalUrlServed(uri)
            // 命中白名单时由拦截器返回本地文件，否则交给 WebView
            AppLogger.verbose("WebInterceptor", if (isServedByWeb) "url is localUrl" else "localUrl is served by WebView")
            // Every existing local file is recorded as a local hit, including files then left to
            // the WebView because isLocalUrlServed rejected them.
            WebOfflineRecorder.record(uri.toString(), "resource", "local", true, uri.path ?: "")
            if( isServedByWeb) serveLocalFile(uri.path) else null
        } else {
            AppLogger.verbose("WebInterceptor", "未命中缓存 $uri")
            WebOfflineRecorder.record(uri.toString(), "resource", "local-miss", false)
            null
        }
    }

    /**
     * 处理远程 URL 请求，按优先级查找本地缓存、离线包、伪本地，否则走网络。
     */
    private fun handleRemoteUri(uri: Uri): WebResourceResponse? {
        // Non-cacheable extensions return before any lookup or recording, so those requests are
        // never reported to WebOfflineRecorder.
        if (!isCacheableExtension(uri)) {
            AppLogger.verbose("WebInterceptor", "不需要执行下载, url: $uri")
            return null
        }
        val url = uri.toString()
        // 1、APP 本地下载的缓存
        val localCache = getLocalCachePath(url)
        if (localCache != null) {
            AppLogger.verbose("WebInterceptor", "localUrl is exist")
            WebOfflineRecorder.record(url, "resource", "dam", true, localCache)
            return serveLocalFile(localCache)
        }
        // 2、离线包
        val location = if (WebOfflineInterceptor.shouldIntercept(url)) {
            WebOfflineInterceptor.resolveSource(url)
        } else {
            ResourceLocation.RemoteFile
        }
        if (location is ResourceLocation.LocalFile) {
            val offlineResp = WebOfflineInterceptor.interceptRequest(location.path)
            // A LocalFile location whose interception returns null falls through to the fake-URL
            // step and then to the network.
            if (offlineResp != null) {
                AppLogger.verbose("WebInterceptor", "resource_artifact offline url is exist")
                WebOfflineRecorder.record(url, "resource", "offline", true, location.path)
                return convertResponse(offlineResp)
            }
        }
        // 3、伪本地路径（fake 本地 URL 映射）
        val fakeLocalUrl = if (isFakeUrl(url)) url else null
        if (fakeLocalUrl != null) {
            AppLogger.verbose("WebInterceptor", "fake local url is exist")
            WebOfflineRecorder.record(url, "resource", "fake", true, fakeLocalUrl)
            return serveFakeFile(fakeLocalUrl)
        }
        // 4、未命中缓存，走网络
        AppLogger.verbose("WebInterceptor", "未命中缓存 url: $url")
        WebOfflineRecorder.record(url, "resource", "network", false)
        return null
    }

    /**
     * 判断本地 URL 是否需要由拦截器返回本地文件（依据 scheme、host、扩展名白名单）。
     */
    private fun isLocalUrlServed(uri: Uri): Boolean {
        val base = String.format("%s://%s", uri.scheme, uri.host)
        if (WebResourceConfig.getFileSchemePrefixes().contains(base)) {
            val scriptExt: List<String> = WebResourceConfig.getScriptExtensions()
            // The extension is read from the whole URI string and compared in lower case with the
            // configured script extensions; a base that is not listed returns false without
            // checking the extension.
            val ext = FileUtils.getFileExtension(uri.toString())?.lowercase(Locale.ROOT)
            return scriptExt.contains(ext)
        }
        return false
    }

    /**
     * 是否为http(s) URL。
     */
    private fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)
    }

    /**
     * 兼容解码和普通路径，优先解码后判断文件存在。
     */
    private fun decodeFile(localPath: String): File {
        // Tries the percent-decoded path first and falls back to the raw string when the decoded
        // file is absent, so file names that contain a literal %xx still resolve.
        val decoded = Uri.decode(localPath)
        val file = File(decoded)
        return if (file.exists()) file else File(localPath)
    }

    /**
     * 类型转换：将 android.webkit.WebResourceResponse 转为 X5 内核 SDK 的 WebResourceResponse。
     */
    private fun convertResponse(androidResponse: android.webkit.WebResourceResponse): WebResourceResponse {
        return WebResourceResponse(
            androidResponse.mimeType,
            androidResponse.encoding,
            androidResponse.statusCode,
            androidResponse.reasonPhrase,
            androidResponse.responseHeaders,
            androidResponse.data
        )
    }

    /**
     * WebResourceRequest 拦截入口。
     */
    override fun intercept(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url ?: return null
        return handleRequest(url)
    }

    companion object
}
