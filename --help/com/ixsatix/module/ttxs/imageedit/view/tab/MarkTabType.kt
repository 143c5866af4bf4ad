package com.ixsatix.module.ttxs.imageedit.view.tab

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
        value = [
            MarkTabType.NONE,

            MarkTabType.COMMON_STYLE,
            MarkTabType.COMMON_COLOR,
            MarkTabType.ARROW_SHAPE,
            MarkTabType.IMAGE_CROP,
            MarkTabType.IMAGE_MATTING,
            MarkTabType.IMAGE_ERASURE,
            MarkTabType.VIDEO_VOICE,
            MarkTabType.VIDEO_SILENCE,
            MarkTabType.TEXT_TEMPLATE,
            MarkTabType.TEXT_FORMAT,
            MarkTabType.MOSAIC_BRUSH,
            MarkTabType.MOSAIC_RECT,
            MarkTabType.MOSAIC_CIRCLE,
            MarkTabType.WATERMARK_TILE,
            MarkTabType.WATERMARK_CLEAR_BG,
            MarkTabType.PENCIL_UNDO,
            MarkTabType.PENCIL_REDO,
            MarkTabType.PENCIL_SAVE,
            MarkTabType.IMAGE_FILTER,
            MarkTabType.QRCODE_EDIT,
            MarkTabType.COMMON_REPLACE,
            MarkTabType.TEXT_FONT,
            MarkTabType.IMAGE_BOX,
            MarkTabType.IMAGE_FILL,
            MarkTabType.ELEMENT_MOSAIC,
            MarkTabType.IMAGE_MASK,
            MarkTabType.IMAGE_EFFECT,
            MarkTabType.COMMON_CONTENT,
            ]
)
annotation class MarkTabType {
    /**
     * Values are not in declaration order. COMMON_REPLACE is 1 and COMMON_CONTENT is 10, filling
     * gaps, so every value from 0 to 27 is used exactly once and NONE (-1) lies outside that
     * range. A new type needs an unused value and must also be added to the IntDef list.
     */
    companion object {
        const val NONE = -1

        const val COMMON_STYLE = 0
        const val COMMON_COLOR = 2
        const val ARROW_SHAPE = 3
        const val IMAGE_CROP = 4
        const val IMAGE_MATTING = 5
        const val IMAGE_ERASURE = 6

        const val VIDEO_VOICE = 7
        const val VIDEO_SILENCE = 8
        const val TEXT_TEMPLATE = 9
        const val TEXT_FORMAT = 11

        const val MOSAIC_BRUSH = 12
        const val MOSAIC_RECT = 13
        const val MOSAIC_CIRCLE = 14

        const val WATERMARK_TILE = 15
        const val WATERMARK_CLEAR_BG = 16

        const val PENCIL_UNDO = 17
        const val PENCIL_REDO = 18
        const val PENCIL_SAVE = 19

        const val IMAGE_FILTER = 20

        const val QRCODE_EDIT = 21

        const val COMMON_REPLACE = 1

        const val TEXT_FONT = 22

        const val IMAGE_BOX = 23
        const val IMAGE_FILL = 24
        const val ELEMENT_MOSAIC = 25
        const val IMAGE_MASK = 26
        const val IMAGE_EFFECT = 27
        const val COMMON_CONTENT = 10
    }
}
