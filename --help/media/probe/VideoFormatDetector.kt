package media.probe

import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

object VideoFormatDetector {
    /**
     * A file shorter than 8 bytes gives null. Other failures use the extension, defaulting to
     * "mp4".
     */
    fun detectVideoFormat(imagePath: String): String? {
        return try {
            val inputStream = FileInputStream(imagePath)
            try {
                val header = ByteArray(8)
                val bytesRead = inputStream.read(header)
                if (bytesRead < 8) return null
                // Only bytes 4 to 7 are compared, so the first four may hold any value.
                if (header[4] == 0x66.toByte() && header[5] == 0x74.toByte() &&
                    header[6] == 0x79.toByte() && header[7] == 0x70.toByte()
                ) return "mp4"
                extractVideoExtension(imagePath)
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    // Close failures are ignored.
                }
            }
        } catch (e: Exception) {
            extractVideoExtension(imagePath)
        }
    }

    /**
     * For example, "clip.MOV" gives "mov". A path with no usable dot gives "mp4".
     */
    fun extractVideoExtension(path: String?): String =
        path?.lastIndexOf('.')
            ?.takeIf { it > 0 }
            ?.let { path.substring(it + 1).lowercase(Locale.getDefault()) }
            ?: "mp4"
}
