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
    }
}
