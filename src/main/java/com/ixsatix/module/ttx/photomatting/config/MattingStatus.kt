package com.ixsatix.module.ttx.photomatting.config

/**
 * Source-only marker; statuses are plain Ints, and IN_PROGRESS is zero.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MattingStatus {
    companion object {
        const val CANCELED = 1//任务取消
        const val FAILED = 2//任务失败
        const val IN_PROGRESS = 0//进行中
        const val CUTOUTED = 3//抠图结束
        const val APPLIED = 4//抠图使用
        const val CLOSE = 5 //关闭抠图弹窗

        /** The dialog no longer covers the picture (canceled, failed or closed): its operation buttons show again. */
        @JvmStatic
        fun needShowOperation(status: Int): Boolean = status == CANCELED || status == FAILED || status == CLOSE

        /** A canceled cut-out: the picture goes back to the image the matting opened on. */
        @JvmStatic
        fun needResetMatting(status: Int): Boolean = status == CANCELED

        /** A cut-out image came back (finished, or used). */
        @JvmStatic
        fun hasMattingResult(status: Int): Boolean = status == CUTOUTED || status == APPLIED

        /** The cut-out is used: one edit step. */
        @JvmStatic
        fun needRecordHistory(status: Int): Boolean = status == APPLIED

        /** The finished cut-out shows under the still open dialog: the picture's operation buttons hide. */
        @JvmStatic
        fun needHideOperation(status: Int): Boolean = status == CUTOUTED
    }
}
