package com.ixsatix.painter.editor.export

import kotlin.annotation.AnnotationRetention

/**
 * With SOURCE retention the annotation is dropped after compilation; only the constants remain.
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class PainterInfoExportType {
    companion object {
        //视频
        const val VIDEO = "video"

        //静态图片
        const val STATIC_IMAGE = "image"

        //静态图片jpg
        const val STATIC_IMAGE_JPG = "jpg"

        //静态图片png
        const val STATIC_IMAGE_PNG = "png"

        //动态图片gif
        const val GIF = "gif"
    }
}
