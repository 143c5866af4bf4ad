package com.ixsatix.gdstorage

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.foundations.sdk.core.Md5Utils
import com.ixsatix.foundations.sdk.utils.SystemUtils
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * 远程文件缓存工具类
 */
object RemoteFileCache {

    /**
     * 获取缓存文件绝对路径
     *
     * @param remoteUrl 远程 URL（支持完整 URL 或裸路径）
     * @return 本地缓存文件绝对路径，URL 格式错误时返回 null
     */
    @JvmStatic
    fun getCachedFile(remoteUrl: String): String? {
        // 补全 URL 协议（兼容部分裸路径输入）
        var fullUrl = ""
        if (!remoteUrl.startsWith("http")) {
            fullUrl += "http:"
            if (remoteUrl.startsWith("/") && !remoteUrl.startsWith("//")) {
                fullUrl += "/"
            } else if (!remoteUrl.startsWith("//")) {
                fullUrl += "//"
            }
        }
        fullUrl += remoteUrl

        val url: URL
        try {
            url = URL(fullUrl)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            // A malformed URL yields null instead of a path.
            return null
        }

        // Only the URL path is hashed, so query strings do not change the file, and the host
        // becomes the directory. "/img/a.png" maps to md5("/img/a.png") + ".png". A path without
        // an extension gives a name ending in ".".
        val fileName = Md5Utils.md5Hex(url.path) + "." + File(url.path).extension
        val filePathWithSharedDisk = resolvePath(url.host, true)
        val file = File(filePathWithSharedDisk, fileName)

        // A file already present in the shared location is always returned. Otherwise the returned
        // path may point to a file that does not exist yet.
        return if (!file.exists()) {
            if (totalSpace >= freeSpace * 0.8) {
                val filePathWithoutSharedDisk = resolvePath(url.host, false)
                File(filePathWithoutSharedDisk, fileName).absolutePath
            } else {
                file.absolutePath
            }
        } else {
            file.absolutePath
        }
    }

    /**
     * 获取存储根路径
     *
     * @return 存储根路径
     */
    fun getStorageRoot(shared: Boolean, defaultUser: Boolean = true): String {
        return if (!EnvironmentManager.getInstance().isDefaultVariant()) {
            GDStoragePathGenerator.getResourcesPath(defaultUser, !shared)
        } else {
            val cacheDir = if (shared) {
                CacheDirUtils.getSharedDir(IxsatixApplication.getAppContext(), "hlg_download")
            } else {
                CacheDirUtils.getPrivateDir(IxsatixApplication.getAppContext(), "hlg_download")
            }
            cacheDir + File.separator + "GDStorage"
        }
    }

    // ==================== 存储空间计算 ====================

    private fun resolvePath(host: String, shared: Boolean): String {
        return File(getStorageRoot(shared), host).absolutePath
    }

    /**
     * Read lazily once per process, so later changes in storage are not seen.
     */
    private val totalSpace: Long by lazy { readTotalSpace() }
    private val freeSpace: Long by lazy { readFreeSpace() }

    private fun readTotalSpace(): Long {
        return SystemUtils.getInternalStorageMb()
    }

    private fun readFreeSpace(): Long {
        return SystemUtils.getFreeStorageMb()
    }
}
