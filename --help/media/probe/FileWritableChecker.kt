package media.probe

import java.io.File

object FileWritableChecker {
    /**
     * A missing path gives false, even if its parent directory is writable.
     */
    fun isWritable(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.canWrite()
    }
}
