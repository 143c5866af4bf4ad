package aigc.metadata

import android.media.ExifInterface
import android.util.Log

/**
 * 图片 EXIF 元数据读写工具类
 * 使用 android.media.ExifInterface
 */
object ExifMetadata {

    /**
     * 从图片文件中读取 UserComment 字段
     *
     * @param imagePath 图片文件路径
     * @return UserComment 字段值，如果不存在或读取失败则返回 null
     */
    fun readUserComment(imagePath: String): String? {
        // Any exception, such as an unreadable or unsupported file, makes the result null, the
        // same as a missing tag.
        return try {
            val exif = ExifInterface(imagePath)
            val comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT)
            if (comment != null) {
                val prefix = ""
                if (comment.startsWith(prefix)) {
                    comment.substring(prefix.length)
                } else {
                    comment
                }
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 写入 UserComment 字段到图片文件
     *
     * @param imagePath 图片文件路径
     * @param content   要写入的内容
     * @return 是否写入成功
     */
    fun writeUserComment(
        imagePath: String,
        content: String,
        jsonData: Map<String, Any?>?
    ): Boolean {
        return try {
            // Setters only change the in-memory attributes; nothing reaches the file until
            // saveAttributes below.
            val exif = ExifInterface(imagePath)
            val prefix = ""
            val finalContent = if (content.startsWith(prefix)) content else prefix + content

            // 1. 写入 UserComment 字段
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, finalContent)

            // 2. 同时写入其他标准 EXIF 字段
            // Artist 字段
            exif.setAttribute(
                ExifInterface.TAG_ARTIST,
                "AI Generated Content"
            )

            // Copyright 字段
            exif.setAttribute(ExifInterface.TAG_COPYRIGHT, "AIGC Content")

            // Software 字段
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, "Example AIGC Plugin")

            // 添加自定义字段（使用 ImageDescription 字段）
            if (jsonData != null) {
                // Each entry is written with toString() only when present and non-null, so an
                // absent key leaves the existing tag untouched; for example, ProduceID 42 becomes
                // Model "42".
                val label = jsonData["Label"]
                if (label != null) {
                    exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, label.toString())
                }
            }

            if (jsonData != null) {
                val contentProducer = jsonData["ContentProducer"]
                if (contentProducer != null) {
                    exif.setAttribute(ExifInterface.TAG_MAKE, contentProducer.toString())
                }
            }

            if (jsonData != null) {
                val produceID = jsonData["ProduceID"]
                if (produceID != null) {
                    exif.setAttribute(ExifInterface.TAG_MODEL, produceID.toString())
                }
            }

            // 3. 保存到文件
            exif.saveAttributes()
            // Re-reading opens a fresh ExifInterface on the saved file, so the check reflects what
            // was persisted rather than the in-memory state.
            val validate = readUserComment(imagePath)

            if (validate == finalContent) {
                Log.e("ImageExifMetadataHelper", "Success to write exif metadata")
                true
            } else {
                Log.e("ImageExifMetadataHelper", "Failed to verify exif metadata")
                false
            }
        } catch (e: Exception) {
            Log.e("ImageExifMetadataHelper", "Failed to write exif metadata", e)
            false
        }
    }
}
