package com.ixsatix.module.photo.platform.editor

import androidx.annotation.IntDef

/**
 * Source retention only. Lint checks Int arguments against these two values, and nothing remains
 * at runtime.
 */
@IntDef(
    PhotoEditorType.TEMPLATE_EDIT_TYPE,
    PhotoEditorType.MARK_EDIT_TYPE,
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class PhotoEditorType {
    companion object {

        /**
         * 原稿编辑，涂写，打码，马赛克
         */
        const val TEMPLATE_EDIT_TYPE = 2

        /**
         * 水印编辑
         */
        const val MARK_EDIT_TYPE = 1
    }
}
