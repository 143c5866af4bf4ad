package com.ixsatix.module.ttxs.imageedit.works.upload.imageurl

import com.ixsatix.foundations.framework.application.IxsatixApplication
import java.io.File
import java.util.UUID

/**
 * The folder of the image files made for elements (their imageUrl for a work's upload), and a new
 * file in it for each export.
 */
object ExportTypeChecker {

    @JvmField
    val ROOT_DIR: String = File(IxsatixApplication.getContext().filesDir, "element_image_url").absolutePath

    @JvmStatic
    fun generateFilePath(): String {
        File(ROOT_DIR).mkdirs()
        return File(ROOT_DIR, UUID.randomUUID().toString() + ".png").absolutePath
    }
}
