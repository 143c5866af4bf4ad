package fileutil

import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import java.io.File

/** Picture files on the device. */
object ImageFileUtils {

    /** The path names an existing file whose content is a picture. */
    @JvmStatic
    fun isImageFile(path: String?): Boolean {
        val file = File(path ?: return false)
        return file.isFile && MimeTypeUtils.detectMimeType(file)?.startsWith("image/") == true
    }
}
