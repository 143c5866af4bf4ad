package com.ixsatix.painter.editor.export.cache

import storage.PathProvider

/**
 * The cache folders of the page exports.
 */
object PainterInfoIo {
    @JvmField
    val CACHE_DIR = PathProvider.getInstance().cachePath + "painter_export/"

    @JvmField
    val JPG_CACHE_DIR = PathProvider.getInstance().cachePath + "painter_export_jpg/"

    @JvmField
    val VIDEO_CACHE_DIR = PathProvider.getInstance().cachePath + "painter_export_video/"

    @JvmField
    val AI_VIDEO_CACHE_DIR = PathProvider.getInstance().cachePath + "painter_export_ai_video/"
}
