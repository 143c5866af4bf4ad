package app.bridge5

import android.os.Build
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Base64

/**
 * 将base64转为文件保存
 *
 */
object Base64FileSaver {

    /**
     * 保存bytes到文件中，失败时删除文件
     */
    private fun writeBytesToFile(bytes: ByteArray, file: File): Boolean {
        try {
            BufferedOutputStream(FileOutputStream(file)).use {
                it.write(bytes)
                it.flush()
            }
        } catch (e: Exception) {
            // Removes a partly written file so a failed save leaves nothing behind.
            file.delete()
            return false
        }
        return true
    }

    /**
     * 保存base64为文件
     */
    fun saveBase64(base64: String, filePath: String): Boolean {
        try {
            // java.util.Base64 exists only from API 26; older devices use the Android decoder.
            val bytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(base64)
            } else {
                android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
            }
            val file = File(filePath)
            return writeBytesToFile(bytes, file)
        } catch (e: Exception) {
            // Malformed input fails here before anything is written; the delete still clears any
            // file already at this path.
            e.printStackTrace()
            val file = File(filePath)
            file.delete()
            return false
        }
    }

}
