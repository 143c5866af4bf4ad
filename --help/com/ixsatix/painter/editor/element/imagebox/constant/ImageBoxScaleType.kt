package com.ixsatix.painter.editor.element.imagebox.constant

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * Source-only retention: lint checks that an Int argument is one of the two constants below.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ImageBoxScaleType.Scale_Type_Center_Crop, ImageBoxScaleType.Scale_Type_Fit_Center)
annotation class ImageBoxScaleType {
    companion object {
        /**
         * 图像等比例缩放，充满所在区域，可能会有部分图像距离被丢弃。
         */
        const val Scale_Type_Center_Crop: Int = 0

        /**
         * 图像等比例缩放，刚好放入所在区域，可能会有留白处
         */
        const val Scale_Type_Fit_Center: Int = 1
    }
}
