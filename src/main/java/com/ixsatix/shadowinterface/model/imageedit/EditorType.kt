/*
 * Source-retained annotation whose companion holds the string keys for editor kinds; only the
 * constants survive compilation, not the annotation.
 */
package com.ixsatix.shadowinterface.model.imageedit

@Retention(AnnotationRetention.SOURCE)
annotation class EditorType {


    companion object {

        /**
         * Each value is a lowercase snake_case key, one per editor kind.
         */
        const val VIDEO_CLIP = "video_clip"

        const val COLLAGE = "collage"

        const val IMAGE_TEMPLATE = "image_template"

        const val IMAGE_MARK = "image_mark"

        const val UNKNOWN = "unknown"

        const val VIDEO_CLIP_TEMPLATE = "video_clip_template"

        const val WEB_IMAGE_EDITOR = "web_image_editor"

    }
}
