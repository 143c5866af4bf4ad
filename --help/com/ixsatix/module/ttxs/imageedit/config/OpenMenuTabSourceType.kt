package com.ixsatix.module.ttxs.imageedit.config

/**
 * Source-only marker; callers still pass plain Int values.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OpenMenuTabSourceType {
    companion object {
        const val HOME_BOTTOM_FILTER = 1 // 首页底部导航滤镜入口
        const val HOME_BOTTOM_MAIN_IMAGE = 2 // 首页底部主图入口
        const val PROPERTY = 3 // 属性菜单
        const val BACKGROUND_MENU = 4 // 背景菜单
    }
}
