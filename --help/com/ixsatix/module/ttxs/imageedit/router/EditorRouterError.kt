package com.ixsatix.module.ttxs.imageedit.router

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention means the annotation only guides the compiler and lint. Callers receive these
 * plain negative Ints at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class EditorRouterError {
    /**
     * Codes are negative and must stay distinct from each other.
     */
    companion object {
        const val NO_LOGIN = -1 //未登录

        /**
         * 无基础权限
         */
        const val NO_PERMISSION = -2
        const val NO_SUPPORT = -3
        const val CANCEL_SELECT_IMAGE = -4 //取消选图
    }
}
