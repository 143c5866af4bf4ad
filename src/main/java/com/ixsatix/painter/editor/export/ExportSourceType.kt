package com.ixsatix.painter.editor.export

/**
 * 导出来源类型
 */
@kotlin.annotation.Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
/**
 * SOURCE retention drops the annotation at compile time. It only marks Int values, and nothing
 * checks that a value is one of these constants.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ExportSourceType {
    companion object {
        /**
         * 点击保存
         */
        const val CLICK_SAVE: Int = 1

        /**
         * 自动保存
         */
        const val AUTO_SAVE: Int = 2

        /**
         * 点击预览
         */
        const val CLICK_PREVIEW = 3

        /**
         * 裁切页九宫格导出
         */
        const val CROP_GRIDS = 4

        /**
         * 封面设置
         * */
        const val COVER_SETTING = 5

        /**
         * 高清下载
         * */
        const val HD_LOAD = 6

        /**
         * 高清分享
         * */
        const val HD_SHARE = 7

        /**
         * 复制保存
         * */
        const val COPY_SAVE = 8

        /** A preview: the page image goes back into the editor. */
        @JvmStatic
        fun isImageSource(type: Int): Boolean = type == CLICK_PREVIEW

        /** The video cover: the frame chooser opens on the export. */
        @JvmStatic
        fun isVideoSource(type: Int): Boolean = type == COVER_SETTING

        /** The file goes to a share or grid page, not to the save page. */
        @JvmStatic
        fun isSharePath(type: Int): Boolean = type == CROP_GRIDS || type == HD_SHARE

        @JvmStatic
        fun isSave(type: Int): Boolean = type == CLICK_SAVE

        @JvmStatic
        fun isCopy(type: Int): Boolean = type == COPY_SAVE

        @JvmStatic
        fun isAutoSave(type: Int): Boolean = type == AUTO_SAVE
    }

}
