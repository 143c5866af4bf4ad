package aigc.metadata

import java.io.File
import java.util.Locale
import media.probe.FileWritableChecker
import media.probe.VideoFormatDetector

/**
 * 视频格式 AIGC 元数据管理器
 * 使用 BMFF + XMP 双写策略处理视频的 AIGC 元数据
 */
object VideoMetadataHandler : JsonStorage {

    /**
     * 检查是否为支持的视频格式
     *
     * @param format 视频格式类型
     * @return 是否为支持的视频格式
     */
    private fun isSupportedVideoFormat(format: String?): Boolean {
        if (format == null) return false
        val fmt = format.lowercase(Locale.getDefault())
        return "" == fmt
    }

    /**
     * 写入 AIGC 元数据
     *
     * @param filePath    文件路径
     * @param value       元数据值（VideoValue 类型）
     * @param formatType  格式类型
     * @return 是否写入成功
     */
    override fun write(filePath: String, value: MetadataValue, formatType: String?): Boolean {
        if (value !is MetadataValue.VideoValue) {
            return false
        }
        if (value.isEmpty()) {
            return true
        }

        // 检查文件格式支持
        val actualFormatType = formatType ?: VideoFormatDetector.detectVideoFormat(
            filePath
        )
        if (!isSupportedVideoFormat(actualFormatType)) {
            return false
        }

        // 检查文件是否可写
        if (!FileWritableChecker.isWritable(filePath)) {
            return false
        }

        // 1. 写入 BMFF 元数据
        val bmffWriteSuccess = if (value.bmff.text != null) {
            BmffMetadata.writeComment(
                filePath,
                value.bmff.text,
                value.bmff.json
            )
        } else {
            // 内容为空视为成功
            true
        }

        // 2. 写入 XMP 元数据
        val xmpWriteSuccess = if (value.xmp.text != null) {
            XmpMetadata.writeXmp(filePath, value.xmp.text, value.xmp.json)
        } else {
            // 内容为空视为成功
            true
        }

        // 返回成功当且仅当两种方式都成功
        return bmffWriteSuccess && xmpWriteSuccess
    }

    /**
     * 读取 AIGC 元数据
     *
     * @param filePath   文件路径
     * @param formatType 格式类型
     * @return 解析后的元数据 VideoValue
     */
    override fun read(filePath: String, formatType: String?): MetadataValue? {
        val bmff = BmffMetadata.readComment(File(filePath))
        val xmp = XmpMetadata.readXmp(filePath)
        return MetadataValue.VideoValue.create(bmff, xmp)
    }
}
