package aigc.metadata

import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * 媒体文件 XMP 元数据读写工具类
 */
object XmpMetadata {

    /**
     * 从图片文件中读取 XMP 内容
     *
     * @param imagePath 图片文件路径
     * @return XMP 内容，如果不存在或读取失败则返回 null
     */
    fun readXmp(imagePath: String): String? {
        return try {
            ShadowManager.getRustAigcXmpBridge().getProperty(imagePath)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 写入 XMP 内容到图片文件
     *
     * @param imagePath 图片文件路径
     * @param xmpContent 要写入的 XMP 内容
     * @return 写入过程未抛出异常时返回 true
     */
    fun writeXmp(imagePath: String, xmpContent: String, json: Map<String, Any?>?): Boolean {
        return try {
            ShadowManager.getRustAigcXmpBridge().setProperty(imagePath, imagePath, xmpContent)
            val validate = ShadowManager.getRustAigcXmpBridge().getProperty(imagePath)
            validate == xmpContent
            true
        } catch (e: Exception) {
            e.toString()
            false
        }
    }

}
