package com.ixsatix.module.ttxs.imageedit.view.title

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * Source retention means only lint checks that callers pass one of these four values. At runtime
 * any Int is accepted.
 */
@IntDef(
    MarkEditTitleMoreType.COMMON_TEMPLATE,
    MarkEditTitleMoreType.ANIMATED_OR_VIDEO_TEMPLATE,
    MarkEditTitleMoreType.CROP_GRID_TEMPLATE,
    MarkEditTitleMoreType.SINGLE_COMMON_TEMPLATE
)
@Retention(AnnotationRetention.SOURCE)
annotation class MarkEditTitleMoreType {
    companion object {
        const val COMMON_TEMPLATE = 1   // 普通模板图
        const val ANIMATED_OR_VIDEO_TEMPLATE = 2   // 动态图、视频模板
        const val CROP_GRID_TEMPLATE = 3  // 相框模板图
        const val SINGLE_COMMON_TEMPLATE = 4  // 普通单图模板图
    }
}
