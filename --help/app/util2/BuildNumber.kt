package app.util2

import android.content.Context
import java.io.InputStream

/**
 * Returns the asset text decoded with the platform default charset, or an empty string if it
 * cannot be read.
 */
fun Context.readBuildNumber(): String {
    var inputStream: InputStream? = null
    return try {
        inputStream = this.assets.open("build_number")
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        String(buffer)
    } catch (e: Exception) {
        ""
    } finally {
        // Runs on success and on failure, so the asset stream is always closed.
        inputStream?.close()
    }
}
