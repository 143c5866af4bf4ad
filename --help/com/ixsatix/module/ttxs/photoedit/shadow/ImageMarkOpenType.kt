package com.ixsatix.module.ttxs.photoedit.shadow

import androidx.annotation.IntDef

/**
 * @Desc 标记打开类型
 */
@IntDef(value = [ImageMarkOpenType.NONE, ImageMarkOpenType.IMAGE_BOX, ImageMarkOpenType.IMAGE_BACKGROUND])
@Retention(AnnotationRetention.SOURCE)
annotation class ImageMarkOpenType {
    companion object {
        /**
         * NONE is -1, not 0. No constant has the value 0, so lint rejects 0.
         */
        const val NONE = -1

        //image box
        const val IMAGE_BOX = 1

        //image background 图片背景编辑
        const val IMAGE_BACKGROUND = 2
    }
}
