package com.ixsatix.gdstorage

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.DimensionUtil
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.foundations.sdk.utils.StorageUtils
import coroutine.ContinuationResumer
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * Local files are keyed by host folder plus a hash of the URL path, so the same remote path always
 * maps to the same file.
 */
object GDFileStorage {

    /**
     * 内部存储或者外部存储的路径
     */
    @JvmStatic
    fun findLocalFile(remoteUrl: String): String? {
        val dstPath = getLocalPathForUrl(remoteUrl) ?: return null

        val dstFile = File(dstPath)
        return if (dstFile.exists()) {
            dstPath
        } else {
            null
        }
    }

    /**
     * Measured once per process; later storage changes do not move the internal/external choice.
     */
    private val totalInternalStorageSizeMB: Long by
            lazy {
                StorageUtils.getInternalStorageSize()
            }

    private val totalExternalStorageSizeMB: Long by
            lazy {
                StorageUtils.getExternalStorageSize()
            }

    private fun getHostStoragePath(host: String, internal: Boolean): String { //以主机名称命令 文件夹
        val hostPath = File(getStorageRootDir(internal), host).absolutePath
        return hostPath
    }

    /**
     * 内部存储或者外部存储的路径
     */
    @JvmStatic
    fun getLocalPathForUrl(remoteUrl: String): String? {
        var remoteUrlStr = ""
        if (!remoteUrl.startsWith("http")) {
            remoteUrlStr += "http:"
            if (remoteUrl.startsWith("/") && !remoteUrl.startsWith("//")) {
                remoteUrlStr += "/"
            } else if (!remoteUrl.startsWith("//")) {
                remoteUrlStr += "//"
            }
        }
        remoteUrlStr += remoteUrl
        val url = try {
            URL(remoteUrlStr)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return null
        }
        // Only the path is hashed, so URLs that differ only in query or scheme share one local
        // file.
        val safeFilename = StringHashUtils.hash(url.path)
        val fileName = "$safeFilename.${FileUtils.getFileExtension(url.path)}"


        //查询内部存储是否存在
        var dstFile = File(getHostStoragePath(url.host, true), fileName)
        // A file already in internal storage wins whatever the size rule below says.
        if (dstFile.exists()) {
            return dstFile.absolutePath
        }

        // External is chosen when internal size is at least 80% of external, e.g. internal 100,
        // external 120: 100 >= 96 gives external.
        return if (totalInternalStorageSizeMB >= totalExternalStorageSizeMB * 0.8) {
            //externel
            dstFile = File(getHostStoragePath(url.host, false), fileName)
            dstFile.absolutePath
        } else {
            // iternel
            dstFile.absolutePath
        }
    }

    /**
     * 文件拷贝
     */
    suspend fun copyFile2RemoteUrlDir(localPath: String, remoteUrl: String, overlay: Boolean): BitmapWriter.ImageDecodeResult {
        return ContinuationResumer.withScope {
            val dstPath =
                    getLocalPathForUrl(remoteUrl) ?: return@withScope BitmapWriter.ImageDecodeResult.Error("map to dstPath is null!")
            val existsDstFile = FileUtils.isFileExists(dstPath)
            // An existing file is reused unless overlay is set.
            if (existsDstFile && !overlay) {
                // can use this file directly, since its name is hashed by remote url
                return@withScope BitmapWriter.ImageDecodeResult.FileImageResult(dstPath)
            }
            try {
                if (existsDstFile) {
                    // With overlay, the old file is removed before copying over it.
                    FileUtils.deleteFile(dstPath)
                }
                return@withScope BitmapWriter.copyFile(localPath, dstPath)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withScope BitmapWriter.ImageDecodeResult.Error(e.message)
            }
        }
    }

    fun getStorageRootDir(internal: Boolean, add: Boolean = true): String {
        var rootPhotoDir: String? = null
        // Only this branch uses `add`, and it passes the inverse of `internal` as the external
        // flag.
        if (!EnvironmentManager.getInstance().isHlgEnvironment()) {
            rootPhotoDir = GDStoragePathGenerator.getRootDir(add, !internal)
        } else {
            rootPhotoDir = if (internal) {
                DimensionUtil.getInternalDir(IxsatixApplication.getContext(), "hlg_download") + File.separator + "GDStorage"
            } else {
                DimensionUtil.getExternalDir(IxsatixApplication.getContext(), "hlg_download") + File.separator + "GDStorage"
            }
        }
        return rootPhotoDir
    }
}
