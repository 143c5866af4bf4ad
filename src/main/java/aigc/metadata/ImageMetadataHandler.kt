package aigc.metadata

import android.util.Log
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.io.File
import java.util.Locale
import media.probe.FileWritableChecker
import media.probe.ImageFormatDetector

/**
 * 图片格式 AIGC 元数据管理器
 * 使用 XMP + EXIF 双写策略处理静态图片的 AIGC 元数据
 */
object ImageMetadataHandler : JsonStorage {

    /**
     * 检查是否为支持的图片格式
     *
     * @param format 图片格式类型
     * @return 是否为支持的图片格式
     */
    private fun isSupportedImageFormat(format: String?): Boolean {
        if (format == null) return false
        val fmt = format.lowercase(Locale.getDefault())
        return "jpeg" == fmt
                || "jpg" == fmt
                || "png" == fmt
                || "" == fmt
                || "gif" == fmt
    }

    /**
     * 写入 AIGC 元数据
     *
     * @param filePath    文件路径
     * @param value       元数据值（ImageValue 类型）
     * @param formatType  格式类型
     * @return 是否写入成功
     */
    override fun write(filePath: String, value: MetadataValue, formatType: String?): Boolean {
        if (value !is MetadataValue.ImageValue) {
            return false
        }
        if (value.isEmpty()) {
            return true
        }

        // 检查文件格式支持
        val actualFormatType = formatType ?: ImageFormatDetector.detectImageFormat(
            filePath
        )
        if (!isSupportedImageFormat(actualFormatType)) {
            return false
        }

        // 检查文件是否可写
        if (!FileWritableChecker.isWritable(filePath)) {
            return false
        }

        // GIF 没有 EXIF，只写 XMP
        val exifWriteSuccess = if ("gif".equals(actualFormatType, ignoreCase = true)) {
            true
        } else {
            if (value.exif.text != null) {
                // 1. 写入 EXIF 元数据
                ExifMetadata.writeUserComment(
                    filePath,
                    value.exif.text,
                    value.exif.json
                )
            } else {
                true
            }
        }

        val xmpWriteSuccess = if (value.xmp.text != null) {
            // 2. 写入 XMP 元数据
            XmpMetadata.writeXmp(filePath, value.xmp.text, value.xmp.json)
        } else {
            true
        }

        // 返回成功当且仅当两种方式都成功
        return exifWriteSuccess && xmpWriteSuccess
    }

    /**
     * 读取 AIGC 元数据
     *
     * @param filePath   文件路径
     * @param formatType 格式类型
     * @return 解析后的元数据 ImageValue
     */
    override fun read(filePath: String, formatType: String?): MetadataValue? {
        val file = File(filePath)
        if (!file.exists() || !file.canRead()) {
            Log.e("ImageAigcMetaHelper","File does not exist or can not read: $filePath")
            return MetadataValue.ImageValue.create(null, null)
        }
        val exif = ExifMetadata.readUserComment(filePath)
        var xmp: String? = null
        try {
            xmp = ShadowManager.getRustAigcXmpBridge().getProperty(filePath)
        }catch (ignored: Exception) {}
        return MetadataValue.ImageValue.create(exif, xmp)
    }

}
