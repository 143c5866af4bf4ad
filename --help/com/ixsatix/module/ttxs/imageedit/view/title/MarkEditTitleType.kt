package com.ixsatix.module.ttxs.imageedit.view.title

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * The values 1 to 8 must stay distinct. Lint flags other ints at compile time, but at runtime any
 * Int gets through.
 */
@IntDef(
    MarkEditTitleType.CROP,
    MarkEditTitleType.PREVIEW,
    MarkEditTitleType.SAVE,
    MarkEditTitleType.HELP,
    MarkEditTitleType.COVER,
    MarkEditTitleType.SELECT_FORMAT_SAVE,
    MarkEditTitleType.HD_SAVE,
    MarkEditTitleType.USE_NEW_EDITOR
)
@Retention(AnnotationRetention.SOURCE)
annotation class MarkEditTitleType {
    companion object {
        const val CROP = 1      // 裁剪
        const val PREVIEW = 2   // 预览
        const val SAVE = 3      // 保存
        const val HELP = 4      // 新手引导
        const val COVER = 5      // 封面
        const val SELECT_FORMAT_SAVE = 6 // 保存并选择格式
        const val HD_SAVE = 7 // 高清保存
        const val USE_NEW_EDITOR = 8 // 使用新编辑器
    }
}
