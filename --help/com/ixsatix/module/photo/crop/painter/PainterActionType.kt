package com.ixsatix.module.photo.crop.painter

@Retention(AnnotationRetention.RUNTIME)
annotation class PainterActionType {
    companion object {
        const val ACTION_USER_GESTURE = 1 shl 5 // 手指手势操作：平移、捏合、旋转 或者是 选择裁剪框操作

        const val ACTION_CROP_INIT = 1 shl 4 // 裁剪框初始化

        const val ACTION_USER_ROTATE = 1 shl 6 // 正在滚动旋转

        /**
         * Adding 1 sets bit 0: 64 becomes 65.
         */
        const val ACTION_USER_ROTATE_UP = ACTION_USER_ROTATE + 1 // 滚动旋转结束回调

        const val ACTION_USER_BTN_ROTATE = (1 shl 6) or (1 shl 1) // 点击按钮旋转图片

        /**
         * Values share bits, e.g. MIRROR is 64|16 = 80 and contains CROP_INIT's 16, so compare
         * with equality, not masks.
         */
        const val ACTION_USER_MIRROR = (1 shl 6) or (1 shl 4) // 镜像

        const val ACTION_USER_RESET_CROP = (1 shl 6) or (1 shl 5) or (1 shl 4) // 重置裁剪状态

        const val ACTION_USER_FINISH_CROP_RECT = (1 shl 6) or (1 shl 5)

        const val ACTION_SWITCH_RATIO = (1 shl 5) or (1 shl 4) // 切换裁剪比例
    }
}
