package media.probe

import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

object ImageFormatDetector {
    /**
     * A file shorter than 8 bytes gives null. An open or read failure falls back to the path's
     * extension.
     */
    fun detectImageFormat(imagePath: String): String? {
        return try {
            val inputStream = FileInputStream(imagePath)
            try {
                val header = ByteArray(8)
                // This is a single read, so a short count returns null rather than falling back to
                // the extension.
                val bytesRead = inputStream.read(header)
                if (bytesRead < 8) return null
                when {
                    isGif(header) -> "gif"
                    isPng(header) -> "png"
                    isJpeg(header) -> "jpeg"
                    isWebp(header) -> "webp"
                    else -> extractExtension(imagePath)
                }
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    // Close failures are ignored.
                }
            }
        } catch (e: Exception) {
            extractExtension(imagePath)
        }
    }

    /**
     * Needs at least 6 bytes and accepts either of two header variants.
     */
    fun isGif(data: ByteArray): Boolean {
        if (data.size < 6) return false
        return data[0] == 0x47.toByte() && data[1] == 0x49.toByte() &&
            data[2] == 0x46.toByte() &&
            ((data[3] == 0x38.toByte() && data[4] == 0x39.toByte() && data[5] == 0x61.toByte()) ||
                (data[3] == 0x38.toByte() && data[4] == 0x37.toByte() && data[5] == 0x61.toByte()))
    }

    fun isJpeg(header: ByteArray): Boolean =
        header.size >= 3 && header[0] == 0xFF.toByte() && header[1] == 0xD8.toByte() && header[2] == 0xFF.toByte()

    fun isPng(header: ByteArray): Boolean =
        header.size >= 8 &&
            header[0] == 0x89.toByte() && header[1] == 0x50.toByte() &&
            header[2] == 0x4E.toByte() && header[3] == 0x47.toByte() &&
            header[4] == 0x0D.toByte() && header[5] == 0x0A.toByte() &&
            header[6] == 0x1A.toByte() && header[7] == 0x0A.toByte()

    /**
     * Only the first four bytes are compared.
     */
    fun isWebp(header: ByteArray): Boolean =
        header.size >= 4 && header[0] == 0x52.toByte() && header[1] == 0x49.toByte() &&
            header[2] == 0x46.toByte() && header[3] == 0x46.toByte()

    /**
     * For example, "/x/photo.PNG" gives "png". No dot, or a dot only at index 0 as in ".hidden",
     * gives "jpg".
     */
    fun extractExtension(path: String?): String =
        path?.lastIndexOf('.')
            ?.takeIf { it > 0 }
            ?.let { path.substring(it + 1).lowercase(Locale.getDefault()) }
            ?: "jpg"
}
