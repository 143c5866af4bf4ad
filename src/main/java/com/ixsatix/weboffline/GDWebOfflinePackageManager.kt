/*
 * Serves WebView requests from an offline package kept on local storage. init stores the
 * application context and a snapshot of the config. Each request is then filtered by scheme and
 * file extension, mapped through the package manifest and an assets directory to a local file, and
 * wrapped in a WebResourceResponse. The default package is copied from the bundled dist.zip,
 * unzipped, checked against the manifest build_id and marked prepared, so later calls skip that
 * work. When remote update is on, the directory reported by the Rust FFI takes priority over the
 * default dist. Public methods need a successful init; their failures are logged, then rethrown in
 * debug mode or turned into a fallback result.
 */
package com.ixsatix.weboffline

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder

/**
 * @desc WebView 离线包对外入口，内部统一完成初始化、URL 解析和两阶段包选包
 */
object GDWebOfflinePackageManager {
    /**
     * Set to true only on the last step of a successful init. Both checkInitialized and
     * resolveStaticAssetFile read it, so after a failed init every public entry point refuses
     * work.
     */
    private var initialized = false

    /**
     * Holds the application context rather than the caller's context. getContext throws when this
     * is null.
     */
    private var appContext: Context? = null

    /**
     * Snapshot of the config taken at init. requireRuntimeConfig throws IllegalArgumentException
     * while this is null.
     */
    private var runtimeConfig: RuntimeConfig? = null

    /**
     * Copies the fields this object reads from GDWebOfflinePackageConfig; the context is not
     * copied here and lives in appContext instead.
     */
    private data class RuntimeConfig(
        val businessId: String,
        val appVersion: String,
        val runningMode: String,
        val businessResources: List<OfflineResource>,
        val rootDir: String?,
        val rustOfflineFfi: GDWebOfflinePackageRustFfi?,
        val appName: String,
        val remoteUpdateEnabled: Boolean,
        val privacyAgreed: Boolean,
        val debugLogEnabled: Boolean,
        val remoteAssetLocalPathResolver: ((String) -> String?)?,
        val eventReporter: ((GDWebOfflinePackageEvent) -> Unit)?
    ) {
        companion object {
            fun from(config: GDWebOfflinePackageConfig): RuntimeConfig {
                return RuntimeConfig(
                    businessId = config.businessId,
                    appVersion = config.appVersion,
                    runningMode = config.runningMode,
                    businessResources = config.businessResources,
                    rootDir = config.rootDir,
                    rustOfflineFfi = config.rustOfflineFfi,
                    appName = config.appName,
                    remoteUpdateEnabled = config.remoteUpdateEnabled,
                    privacyAgreed = config.privacyAgreed,
                    debugLogEnabled = config.debugLogEnabled,
                    remoteAssetLocalPathResolver = config.remoteAssetLocalPathResolver,
                    eventReporter = config.eventReporter
                )
            }
        }
    }

    /**
     * Lowercase extensions accepted by isStaticAssetUrl. For example, /app/main.JS matches after
     * lowercasing, while /api/user has no extension and is never served offline.
     */
    private val STATIC_EXTENSIONS = setOf(
        "html",
        "ico",
        "bmp",
        "gif",
        "jpeg",
        "jpg",
        "png",
        "svg",
        "webp",
        "css",
        "js",
        "mjs",
        "wasm",
        "dat",
        "eot",
        "otf",
        "ttf",
        "woff",
        "woff2",
        "mp4",
        "mov",
        "avi",
        "webm"
    )

    /**
     * 初始化离线包 SDK
     */
    @Synchronized
    fun init(config: GDWebOfflinePackageConfig) {
        // The logger is configured before anything that can fail, so the init_failed event below
        // uses the new debug flag and event reporter.
        GDWebOfflinePackageLogger.configure(config.debugLogEnabled, config.eventReporter)
        // All three fields are cleared first, so a failed re-init leaves the object uninitialized
        // instead of keeping the previous config.
        initialized = false
        appContext = null
        runtimeConfig = null
        try {
            // check throws IllegalStateException, which the catch below handles like any other
            // failure.
            check(config.appName.isNotBlank()) { "GDWebOfflinePackage appName is required" }
            appContext = config.context.applicationContext
            runtimeConfig = RuntimeConfig.from(config)
            // Without a rootDir override, getRootDir needs both runtimeConfig and appContext, so
            // both must be assigned before this line.
            val rootDir = getRootDir()
            rootDir.mkdirs()
            initialized = true
            GDWebOfflinePackageLogger.logInfo(
                "init success businessId=${config.businessId} version=0.82.96 rootDir=${rootDir.absolutePath}"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            GDWebOfflinePackageLogger.log(
                "init_failed",
                "error",
                "init",
                null,
                null,
                mapOf(
                    "api" to "init",
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
        }
    }


    /**
     * 显式准备默认包
     */
    @Synchronized
    fun prepareDefaultPackage() {
        try {
            checkInitialized()
            // preparePackage synchronizes on the same object monitor, and Kotlin monitors are
            // reentrant, so this nested call does not block.
            preparePackage()
        } catch (e: Throwable) {
            e.printStackTrace()
            GDWebOfflinePackageLogger.log(
                "default_package_prepare_failed",
                "error",
                "prepare",
                null,
                null,
                mapOf(
                    "api" to "prepareDefaultPackage",
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
        }
    }

    /**
     * 供 WebView 使用的 URL 到文件路径的统一转换入口
     */
    fun resolveUrl(requestUrl: String): ResourceLocation {
        try {
            checkInitialized()
            return resolveResult(requestUrl)
        } catch (e: Throwable) {
            e.printStackTrace()
            val logUrl = GDWebOfflinePackageLogger.stripQueryAndFragment(requestUrl)
            GDWebOfflinePackageLogger.log(
                "resolve_failed",
                "error",
                "resolve",
                null,
                logUrl,
                mapOf(
                    "api" to "resolveUrl",
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
            // RemoteFile tells the caller to load the URL from the network.
            return ResourceLocation.RemoteFile
        }
    }


    /**
     * 判断当前请求是否命中本地离线包
     */
    fun canHandleUrl(requestUrl: String): Boolean {
        try {
            checkInitialized()
            return canHandle(requestUrl)
        } catch (e: Throwable) {
            e.printStackTrace()
            val logUrl = GDWebOfflinePackageLogger.stripQueryAndFragment(requestUrl)
            GDWebOfflinePackageLogger.log(
                "can_handle_failed",
                "error",
                "resolve",
                null,
                logUrl,
                mapOf(
                    "api" to "canHandleUrl",
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
            return false
        }
    }


    /**
     * 创建离线 WebResourceResponse
     */
    fun createWebResourceResponse(requestUri: String): WebResourceResponse? {
        try {
            checkInitialized()
            // resolveFile can return a file from a file: URI or an absolute path without
            // consulting the package, so the existence check below applies to every route.
            val file = resolveFile(requestUri) ?: return null
            if (!file.exists() || !file.isFile) return null
            // The charset is always UTF-8 and the status always 200, whatever the file type. The
            // MIME type comes from the file itself.
            return WebResourceResponse(
                MimeTypeResolver.getMimeType(file),
                "UTF-8",
                200,
                "OK",
                mapOf("Access-Control-Allow-Origin" to "*"),
                file.inputStream()
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            val logUrl = GDWebOfflinePackageLogger.stripQueryAndFragment(requestUri)
            GDWebOfflinePackageLogger.log(
                "create_response_failed",
                "error",
                "resolve",
                null,
                logUrl,
                mapOf(
                    "api" to "createWebResourceResponse",
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
            return null
        }
    }

    /**
     * 确保本轮请求所需离线包已经准备完成
     */
    fun ensureReadyForUrl(requestUrl: String): GDWebOfflinePackageReadyState {
        try {
            checkInitialized()
            // canHandle only checks the scheme and extension. A static-looking URL with no file in
            // the package still continues and ends with ready false.
            if (!canHandle(requestUrl)) return GDWebOfflinePackageReadyState(ready = false)
            preparePackage()
            // Calls onResourceReady on every business resource with the directory chosen by
            // resolveDistDir. When the remote-update directory exists, that directory is the one
            // passed.
            resolveDistDir()?.let { notifyReady(it) }
            // ready is true only when a local file was found. In that case the last argument
            // carries the dist directory's absolute path; otherwise it is null.
            return resolveFilePath(requestUrl).let {
                parseAndNotify(requestUrl)
                GDWebOfflinePackageReadyState(
                    it != null,
                    it,
                    null,
                    null,
                    if (it != null) resolveDistDir()?.absolutePath else null
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val logUrl = GDWebOfflinePackageLogger.stripQueryAndFragment(requestUrl)
            GDWebOfflinePackageLogger.log(
                "ensure_ready_failed",
                "error",
                "resolve",
                null,
                logUrl,
                mapOf(
                    "api" to "ensureReadyForUrl",
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
            return GDWebOfflinePackageReadyState(ready = false)
        }
    }


    /**
     * Returns the resource's match for the URI, or null when that resource does not claim it.
     */
    private fun dispatchUri(uri: Uri, resource: OfflineResource): ResourceMatch? = resource.match(uri)

    private fun notifyReady(distDir: File) =
        requireRuntimeConfig().businessResources.forEach {
            it.onResourceReady(distDir)
        }

    /**
     * Returns the first business resource whose match is non-null. It returns null when the URL
     * does not parse or no resource matches, which includes an empty resource list.
     */
    private fun parseAndNotify(requestUrl: String): OfflineResource? {
        val uri = runCatching { Uri.parse(requestUrl) }.getOrNull() ?: return null
        return requireRuntimeConfig().businessResources.firstOrNull { dispatchUri(uri, it) != null }
    }

    /**
     * The returned value depends only on isStaticAssetUrl, not on which business resource matched.
     */
    private fun canHandle(requestUrl: String): Boolean {
        parseAndNotify(requestUrl)
        return isStaticAssetUrl(requestUrl)
    }



    /**
     * A null file path maps to RemoteFile. resolveLoadMode runs every resource's match and always
     * yields Default.
     */
    private fun resolveResult(requestUrl: String): ResourceLocation {
        val filePath = resolveFilePath(requestUrl) ?: return ResourceLocation.RemoteFile
        resolveLoadMode(requestUrl)
        return ResourceLocation.LocalFile(filePath)
    }

    private fun resolveLoadMode(requestUrl: String): ResourceLoadMode {
        val uri = runCatching { Uri.parse(requestUrl) }.getOrNull() ?: return ResourceLoadMode.Default
        requireRuntimeConfig().businessResources.forEach { dispatchUri(uri, it) }
        return ResourceLoadMode.Default
    }


    /**
     * Steps run in this order: URL filter, dist directory, manifest gate, the caller's resolver,
     * then the package assets directory. Any missing piece yields null.
     */
    private fun resolveStaticAssetFile(requestUrl: String): File? {
        if (!initialized || !isStaticAssetUrl(requestUrl)) return null
        // Prefers resolveDistDir and otherwise falls back to the default dist, but only when that
        // directory exists.
        val distDir = resolveDistDir() ?: getDistDir().takeIf { it.exists() } ?: return null
        val assetsMap = readAssetsMap(distDir)
        val candidateKeys = buildList {
            add(requestUrl)
            GDWebOfflinePackageLogger.stripQueryAndFragment(requestUrl).takeIf { it != requestUrl }?.let(::add)
        }
        // An empty or absent assets map restricts nothing. A non-empty map requires at least one
        // candidate key to be listed, so unlisted URLs resolve to null.
        if (assetsMap.length() > 0 && candidateKeys.none(assetsMap::has)) return null

        // The caller-supplied resolver wins when it returns a path to an existing regular file.
        // Otherwise the lookup falls through to the assets directory.
        requireRuntimeConfig().remoteAssetLocalPathResolver
            ?.let { resolver ->
                candidateKeys.asSequence()
                    .mapNotNull { url -> resolver(url) }
                    .map(::File)
                    .firstOrNull { it.exists() && it.isFile }
            }
            ?.let { return it }

        // 回退到包内 assets 目录，文件名为编码后的 URL
        val assetsDir = resolveAssetsDir(distDir) ?: return null
        // Each candidate is looked up as a file named by encodeUrl of the whole URL, in candidate
        // order.
        return candidateKeys.asSequence()
            .map { File(assetsDir, encodeUrl(it)) }
            .firstOrNull { it.exists() && it.isFile }
    }

    /**
     * Only http and https URLs pass. The extension is the text after the last dot of the parsed
     * path, so ?f=x.js in the query does not count, and a path with no dot yields "", which is not
     * in the set.
     */
    private fun isStaticAssetUrl(requestUrl: String): Boolean {
        if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) return false
        val path = runCatching { Uri.parse(requestUrl).path }.getOrNull() ?: return false
        val ext = path.substringAfterLast('.', "").lowercase()
        return ext in STATIC_EXTENSIONS
    }

    /**
     * Shares a monitor with init and prepareDefaultPackage, so concurrent callers coming through
     * ensureReadyForUrl do not copy and unzip at the same time.
     */
    @Synchronized
    private fun preparePackage() {
        // The marker's name and content carry the fixed build string. A package prepared under
        // another string lacks this marker and is rebuilt.
        val preparedMarker = File(getDefaultPackageDir(), ".prepared_0.82.96")
        val zipTarget = File(getDefaultPackageDir(), "dist.zip")
        // 检查是否需要准备内置包
        if (preparedMarker.exists()
            && getDistDir().exists()
            && zipTarget.exists()
        ) {
            GDWebOfflinePackageLogger.logDebug("default package already prepared dir=${getDistDir().absolutePath}")
            return
        }

        GDWebOfflinePackageLogger.logInfo("prepare default package start version=0.82.96")
        // Wipes the whole default directory, including old markers, so a half-finished earlier
        // attempt cannot pass the check above.
        ZipExtractor.deleteRecursively(getDefaultPackageDir())
        getDefaultPackageDir().mkdirs()
        try {
            // Reads dist.zip from the app's bundled assets. If the file is missing, the exception
            // is logged here and rethrown to the public caller.
            getContext().assets.open("dist.zip").use { input ->
                FileOutputStream(zipTarget).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Throwable) {
            GDWebOfflinePackageLogger.log(
                "default_package_copy_failed",
                "error",
                "prepare",
                fields = mapOf(
                    "zipPath" to zipTarget.absolutePath,
                    "error" to (e.message ?: "")
                )
            )
            throw e
        }
        try {
            // verifyBuildId throws on a build_id mismatch. The unpacked files then stay without a
            // marker, and the next call starts over.
            ZipExtractor.unzip(zipTarget, getDistDir())
            verifyBuildId(getDistDir())
        } catch (e: Throwable) {
            GDWebOfflinePackageLogger.log(
                "default_package_unzip_failed",
                "error",
                "prepare",
                fields = mapOf(
                    "at_file_path" to zipTarget.absolutePath,
                    "to_file_path" to getDistDir().absolutePath,
                    "error" to (e.message ?: "")
                )
            )
            throw e
        }
        // The marker is written only after listeners are notified. An exception anywhere above
        // leaves no marker, so preparation repeats on the next call.
        notifyReady(getDistDir())
        preparedMarker.writeText("0.82.96")
        GDWebOfflinePackageLogger.logInfo("prepare default package success dir=${getDistDir().absolutePath}")
    }

    /**
     * Returns the manifest's assets object. It returns an empty object when the file is missing,
     * has no assets object, or fails to parse outside debug mode.
     */
    private fun readAssetsMap(distDir: File): JSONObject {
        val manifestFile = File(distDir, "manifest.json")
        if (!manifestFile.exists()) return JSONObject()
        return try {
            JSONObject(manifestFile.readText()).optJSONObject("assets") ?: JSONObject()
        } catch (e: Throwable) {
            GDWebOfflinePackageLogger.log(
                "manifest_assets_parse_failed",
                "warn",
                "resolve",
                fields = mapOf(
                    "manifestPath" to manifestFile.absolutePath,
                    "error" to (e.message ?: "")
                )
            )
            if (isDebugMode()) throw e
            JSONObject()
        }
    }

    private fun encodeUrl(strUrl: String) = URLEncoder.encode(strUrl, Charsets.UTF_8.name()).replace("+", "%20")

    private fun resolveFilePath(requestUrl: String): String? {
        // Runs the resource match before the file lookup; only the lookup's result is returned.
        parseAndNotify(requestUrl)
        // 检查静态资源
        return resolveStaticAssetFile(requestUrl)?.absolutePath
    }


    /**
     * Handles three cases: a file: URI gives its path, a string starting with the separator is
     * taken as a path directly, and everything else goes through resolveResult.
     */
    private fun resolveFile(requestUri: String): File? {
        val uri = runCatching { Uri.parse(requestUri) }.getOrNull()
        if (uri?.scheme == "file") return uri?.path?.let(::File)
        if (requestUri.startsWith(File.separator)) return File(requestUri)
        return when (val location = resolveResult(requestUri)) {
            is ResourceLocation.LocalFile -> {
                val pathUri = runCatching { Uri.parse(location.path) }.getOrNull()
                // Paths from resolveResult are plain absolute paths, but the file: URI form is
                // accepted too.
                if (pathUri?.scheme == "file") pathUri?.path?.let(::File) else File(location.path)
            }

            is ResourceLocation.RemoteFile -> null
        }
    }


    /**
     * With remote update on, the FFI's latest version directory is preferred. A null FFI, a blank
     * path, a non-directory or a thrown error logs a warning and falls back to the default dist,
     * which gives null if absent.
     */
    private fun resolveDistDir(): File? {
        val config = requireRuntimeConfig()
        if (config.remoteUpdateEnabled) {
            try {
                val latestVersionPath = config.rustOfflineFfi
                    ?.getLatestVersionPath?.invoke()
                if (!latestVersionPath.isNullOrBlank()) {
                    val latestDir = File(latestVersionPath)
                    if (latestDir.exists() && latestDir.isDirectory) return latestDir
                }

                // Reached both for a blank path and for a non-blank path that is not an existing
                // directory.
                GDWebOfflinePackageLogger.log(
                    "rust_latest_dist_path_failed",
                    "warn",
                    "update",
                    fields = mapOf(
                        "error" to "latestVersionPath is empty",
                        "latest_path" to (latestVersionPath ?: "")
                    )
                )
            } catch (e: Throwable) {
                GDWebOfflinePackageLogger.log(
                    "rust_latest_dist_path_failed",
                    "warn",
                    "update",
                    fields = mapOf("error" to (e.message ?: ""))
                )
            }
        }
        val distDir = getDistDir()
        return distDir.takeIf { it.exists() && it.isDirectory }
    }

    /**
     * Prefers dist/assets. Otherwise, for a path containing /versions/, it looks for assets beside
     * that directory, so /x/versions/3 gives /x/assets.
     */
    private fun resolveAssetsDir(distDir: File): File? {
        val directAssets = File(distDir, "assets").takeIf { it.exists() && it.isDirectory }
        if (directAssets != null) return directAssets
        val rootPath = distDir.absolutePath
        val split = rootPath.indexOf("/versions/", ignoreCase = false)
        if (split < 0) return null
        return File(rootPath.substring(0, split), "assets").takeIf { it.exists() && it.isDirectory }
    }

    /**
     * A missing manifest passes. A present manifest must have build_id equal to the fixed build
     * string; a missing build_id reads as "" and throws.
     */
    private fun verifyBuildId(distDir: File) {
        val manifestFile = File(distDir, "manifest.json")
        if (!manifestFile.exists()) return
        val manifestJson = JSONObject(manifestFile.readText())
        val actualBuildId = manifestJson.optString("build_id")
        if (actualBuildId != "0.82.96") {
            throw IllegalArgumentException(
                "Version mismatch: BuildConfig=0.82.96, manifest.build_id=$actualBuildId"
            )
        }
    }

    /**
     * A configured rootDir is used as given; otherwise the root is GDWebOfflinePackage under the
     * app's filesDir.
     */
    private fun getRootDir(): File {
        val config = requireRuntimeConfig()
        val configuredRootDir = config.rootDir
        if (configuredRootDir != null) {
            return File(configuredRootDir)
        }
        return File(getContext().filesDir, "GDWebOfflinePackage")
    }

    private fun getDefaultPackageDir(): File = File(getRootDir(), "default")

    private fun getDistDir(): File = File(getDefaultPackageDir(), "dist")

    /**
     * getContext and requireRuntimeConfig throw IllegalArgumentException, while checkInitialized
     * throws IllegalStateException.
     */
    private fun getContext(): Context = appContext ?: throw IllegalArgumentException("GDWebOfflinePackageManager is not initialized")

    private fun checkInitialized() {
        check(initialized) { "GDWebOfflinePackageManager is not initialized" }
    }

    private fun requireRuntimeConfig(): RuntimeConfig = runtimeConfig ?: throw IllegalArgumentException("GDWebOfflinePackageManager is not initialized")

    /**
     * Debug means runningMode is non-blank and not "release", ignoring case. A blank mode or a
     * missing config counts as release, so errors are swallowed.
     */
    private fun isDebugMode(): Boolean =
        runtimeConfig?.runningMode?.takeIf { it.isNotBlank() }?.let { it.lowercase() != "release" } ?: false

}
