package com.ixsatix.painter.editor.export

import android.os.Build
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.utils.DeviceInfoUtils
import com.ixsatix.painter.editor.R
import com.ixsatix.painter.editor.export.cache.PainterInfoExportCacheManager
import com.ixsatix.painter.editor.export.cache.PainterInfoExportFilePathCache
import coroutine.ContinuationResumer
import app.image.ImageLoader
import app.common.log.AppLogger as Logger
import app.common.toast.ToastUtils

/**
 * 图稿导出 Task，依据 PainterInfo 导出对应的图片或视频，并以文件的形式输出
 */
abstract class BasePainterInfoExporter(
    mExportBean: PainterInfoExportBean,
    mExportListener: ExportCallback,
    mExportLogBean: ExportLogBean
) {

    val exportListener: ExportCallback = mExportListener

    val exportLogBean: ExportLogBean = mExportLogBean

    /**
     * Holds a clone of the caller's bean, so the painterInfo and cover config this exporter works
     * on are separate clone() results. Cache reads and writes still use originalBean.
     */
    var exportBean = mExportBean.deepCopy()
        private set

    //原始 bean
    private var originalBean: PainterInfoExportBean? = mExportBean

    //是否开启缓存
    private var cacheEnabled: Boolean = true


    abstract suspend fun doExport(): ExportResult?

    /**
     * 检查磁盘空间大小
     */
    protected fun checkDiskSpace() {
        if (!exportBean.isExportToAlbum) {
            return
        }
        try {
            val availableSpace = DeviceInfoUtils.getAvailableStorageSize()
            val requiredSpace = getRequiredSpace().toLong()
            // Cache dirs and the image disk cache are cleared only when space is short. Space is
            // then measured again.
            if (availableSpace < requiredSpace) {
                //先尝试清理缓存目录
                PainterInfoExportCacheManager.clearCacheDirs()
                //尝试清理图片缓存
                ImageLoader.getInstance().clearDiskCache(IxsatixApplication.getContext())
            }
            // If space is still short, only a toast is shown. The method returns normally and the
            // export goes on.
            if (DeviceInfoUtils.getAvailableStorageSize() < requiredSpace) {
                ToastUtils.show(
                    IxsatixApplication.getContext().resources.getString(R.string.image_export_no_enough_disk_storage)
                )
            }
        } catch (e: Throwable) {
            // Any throw while measuring or clearing is logged and swallowed, so the space check
            // never stops an export.
            Logger.log("PainterInfoImageExporter", e.message)
        }
    }

    /**
     * 获取导出必须的磁盘空间
     */
    abstract fun getRequiredSpace(): Int

    protected fun getCachedFilePath(): String? {
        return originalBean?.let { PainterInfoExportFilePathCache.getFilePath(it) }
    }

    /**
     * 保存到相册
     */
    protected fun saveToAlbum(cacheFilePath: String) {
        if (exportBean.isExportToAlbum) {
            val extensionName = FileUtils.getFileName(cacheFilePath)
                .run {
                    // The extension keeps its dot: "a.png" gives ".png". A name with no dot gives
                    // "", and the file is saved without an extension.
                    val index = lastIndexOf('.')
                    return@run if (index == -1) {
                        ""
                    } else {
                        substring(index)
                    }
                }
            // exportDir is joined to the timestamp with no separator, so it must end with one:
            // "/x/" + 123 + ".png" gives "/x/123.png".
            val lastFilePath = "${exportBean.exportDir}${System.currentTimeMillis()}$extensionName"
            // On Q and later only the file name goes to MediaStore, and no media scan follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BitmapSaver.saveToMediaStore(cacheFilePath, FileUtils.getFileName(lastFilePath))
            } else {
                var saved = BitmapSaver.saveToPath(cacheFilePath, lastFilePath)
                val lastPath = if (saved) {
                    lastFilePath
                } else {
                    // Before Q, a failed path save falls back to MediaStore. Its returned path is
                    // preferred for the scan, else the intended path is used.
                    BitmapSaver.saveToMediaStore(cacheFilePath, FileUtils.getFileName(lastFilePath)).apply {
                        saved = this.success
                    }.run {
                        this.filePath ?: lastFilePath
                    }
                }
                // The scan is requested only when one of the two saves succeeded.
                if (saved) {
                    notifyMediaDatabase(lastPath)
                }
            }
        }
    }

    protected fun isVideoExport() : Boolean = exportBean.exportType == "video"


    protected fun notifyMediaDatabase(fileName: String) {
        ContinuationResumer.launch {
            // 添加到系统媒体库
            if (isVideoExport()) {
                AlbumUtils.scanVideo(IxsatixApplication.getContext(), fileName)
            } else {
                AlbumUtils.scanImage(IxsatixApplication.getContext(), fileName)
            }
        }
    }

    /**
     * 缓存导出后图片路径
     */
    protected fun cacheExportPath(exportImagePath: String) {
        originalBean?.let {
            // When disabled nothing is stored, but getCachedFilePath still reads earlier entries.
            if (cacheEnabled) {
                PainterInfoExportFilePathCache.putFilePath(it, exportImagePath)
            }
        }
    }

    /**
     * 设置是否开启缓存
     */
    protected fun setCacheEnabled(enabled: Boolean) {
        this.cacheEnabled = enabled
    }
}
