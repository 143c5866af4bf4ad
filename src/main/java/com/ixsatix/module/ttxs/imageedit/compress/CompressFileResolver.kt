package com.ixsatix.module.ttxs.imageedit.compress

import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.StringHashUtils
import java.io.File

/**
 * Runs the image compression tasks (several may run at once, as the collage picker starts one a
 * picked image; [cancel] stops them all) and names their output files.
 */
object CompressFileResolver {

    private val tasks = RunningCompressTasks()

    /** Compresses one image to at most maxPixels pixels. */
    @JvmStatic
    fun compress(path: String, maxPixels: Int, callback: CompressCallback?) {
        start(ImageCompressTask(CompressBean.ImageCompressBean(listOf(path), maxPixels), callback))
    }

    internal fun start(compressTask: BaseCompressTask<*>) = tasks.start(compressTask)

    /** Cancels the running image tasks; their callbacks get onCancel. */
    @JvmStatic
    fun cancel() = tasks.cancelAll()

    /**
     * The output file of the source at path: in dir (the source's own folder when null), named
     * after name (the source's name when null) and a hash of the source's path, size and date, so
     * a changed source gets a new file, then suffix. Null when the folder can't be made.
     */
    @JvmStatic
    fun resolveOutputFile(path: String, suffix: String, dir: String?, name: String?): File? {
        val source = File(path)
        val folder = File(dir ?: source.parent ?: return null)
        if (!folder.exists() && !folder.mkdirs()) {
            return null
        }
        val hash = StringHashUtils.hash("$path:${source.length()}:${source.lastModified()}")
        return File(folder, "${name ?: FileUtils.getFileNameWithoutExtension(path)}_$hash$suffix")
    }
}
