package aigc.metadata

import com.ixsatix.foundations.sdk.core.ImageUtils2

/**
 * 媒体文件元数据路由器
 * 根据文件类型自动选择对应的处理器管理 AIGC 元数据
 */
object MetadataRouter : JsonStorage {

    private val imageHandler: ImageMetadataHandler = ImageMetadataHandler
    val videoHandler: VideoMetadataHandler = VideoMetadataHandler

    /**
     * 写入 AIGC 元数据
     *
     * @param filePath 文件路径
     * @param value 元数据值
     * @param formatType 格式类型
     * @return 是否写入成功
     */
    override fun write(filePath: String, value: MetadataValue, formatType: String?): Boolean {
        return if (ImageUtils2.isVideo(filePath)) {
            videoHandler.write(filePath, value, formatType)
        } else {
            imageHandler.write(filePath, value, formatType)
        }
    }

    /**
     * 读取 AIGC 元数据
     *
     * @param filePath 文件路径
     * @param formatType 格式类型
     * @return 解析后的元数据
     */
    override fun read(filePath: String, formatType: String?): MetadataValue? {
        return if (ImageUtils2.isVideo(filePath)) {
            videoHandler.read(filePath, formatType)
        } else {
            imageHandler.read(filePath, formatType)
        }
    }

}
