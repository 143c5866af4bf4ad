package com.ixsatix.video.clip.edit

import android.graphics.Bitmap
import org.junit.rules.TemporaryFolder
import java.io.File

/** A 40 x 30 PNG written into the test's folder; its path. */
fun TemporaryFolder.png(name: String): String {
    val file = File(root, name)
    file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}
