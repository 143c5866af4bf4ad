/*
 * Adds and reads an AIGC comment tag in video files through FFmpegKit and FFprobeKit. writeComment
 * has writeMetadataCopy remux the file with stream copy into a sibling file, then copies that file
 * over the original and deletes it. readComment asks ffprobe for format and stream tags as JSON
 * and returns the first non-empty match, checking format tags first. Write failures are logged and
 * become null or false.
 */
package aigc.metadata

import android.util.Log
import app.ffmpeg.ReturnCode
import java.io.File
import org.json.JSONObject

/**
 * BMFF 元数据工具类
 * 用于读取和写入 BMFF 元数据
 */
object BmffMetadata {

    /**
     * 创建元数据副本文件
     * 为视频文件添加 AIGC 元数据注释字段
     *
     * @param originalFile 原始视频文件
     * @param comment      要添加的注释内容
     * @return 新创建的副本文件，失败返回 null
     */
    @Suppress("SpellCheckingInspection")
    private fun writeMetadataCopy(originalFile: File, comment: String): File? {
        return try {
            // 创建新文件路径（在相同目录下）
            val copyPath =
                originalFile.nameWithoutExtension + "_meta." + originalFile.extension
            // For /sdcard/Movies/clip.mp4 the copy is /sdcard/Movies/clip_meta.mp4.
            val copyFile = File(originalFile.parent, copyPath)

            // 构建 FFmpeg 命令
            // -c copy: 直接复制，不重新编码
            val cmd =
                arrayOf(originalFile.absolutePath, "-c", "copy", "-movflags", "use_metadata_tags", "-metadata", "AIGC=" + comment + "" + comment, copyFile.absolutePath)

            // Each array element reaches FFmpeg as one argument, so paths with spaces need no
            // quoting, unlike the single command string in readComment.
            val session = com.arthenica.ffmpegkit.FFmpegKit.executeWithArguments(cmd)

            if (ReturnCode.isSuccess(session.returnCode)) {
                session.output
                copyFile
            } else {
                Log.e(
                    "VideoBmffMetadataHelper",
                    "Failed to write bmff metadata: " + session.failStackTrace
                )
                null
            }
        } catch (e: Exception) {
            Log.e("VideoBmffMetadataHelper", "Failed to write bmff metadata: $e")
            null
        }
    }

    /**
     * 读取元数据注释内容
     *
     * @param videoFile 视频文件
     * @return format 或 stream tags 中的字段值，未找到返回 null
     */
    fun readComment(
        videoFile: File
    ): String? {
        // Only a missing file returns null early; with no catch here, errors such as ffprobe
        // output that is not valid JSON throw to the caller.
        if (!videoFile.exists()) return null

        val ffprobeCmd =
            "-v quiet -print_format json -show_entries format_tags:stream_tags \"" + videoFile.absolutePath + "\""
        // The quotes keep a path with spaces as one argument when this string is split.
        val session = com.arthenica.ffmpegkit.FFprobeKit.execute(ffprobeCmd)
        val json = session.output

        // 解析 JSON
        val root = JSONObject(json)

        // 1. 优先检查 Format 标签，尝试多种 Key
        val format = root.optJSONObject("format")
        val formatTags = format?.optJSONObject("tags")
        val formatValue = formatTags?.optString("", null)
        if (formatValue != null && !formatValue.isEmpty()) return formatValue

        // If the key tried above is absent or empty, the comment key is checked before moving on
        // to streams.
        val formatComment = formatTags?.optString("comment", null)
        if (formatComment != null && !formatComment.isEmpty()) return formatComment

        // 2. 检查 Stream 标签
        val streams = root.optJSONArray("streams")
        if (streams != null) {
            // Streams are checked in ffprobe's order, and the first one with a non-empty value
            // under either key wins.
            for (i in 0..<streams.length()) {
                val stream = streams.optJSONObject(i)
                if (stream != null) {
                    val tags = stream.optJSONObject("tags")
                    if (tags != null) {
                        var value = tags.optString("", null)
                        if (value != null && !value.isEmpty()) {
                            return value
                        }

                        value = tags.optString("comment", null)
                        if (value != null && !value.isEmpty()) {
                            return value
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * 写入/更新视频元数据注释
     *
     * @param videoFilePath 视频文件路径
     * @param content       要设置的注释内容
     * @return 是否写入成功
     */
    fun writeComment(
        videoFilePath: String,
        content: String,
        jsonData: Map<String, Any?>?
    ): Boolean {
        try {
            val originalVideo = File(videoFilePath)

            // 1. 创建修改后的临时副本
            val tempFile = writeMetadataCopy(
                originalVideo,
                content
            )
                ?: return false

            // 2. 替换原始文件（覆盖）
            tempFile.copyTo(originalVideo, true)
            // copyTo with overwrite replaces the original; if it throws, the temp copy stays on
            // disk and the catch returns false.
            tempFile.delete()

            return true
        } catch (e: Exception) {
            Log.e("VideoBmffMetadataHelper", "Failed to write bmff metadata: $e")
            return false
        }
    }

}
