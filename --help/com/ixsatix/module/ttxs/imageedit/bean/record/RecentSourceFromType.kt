package com.ixsatix.module.ttxs.imageedit.bean.record

import androidx.annotation.IntDef

/**
 * description: 最近使用 - 素材来源
 *  DEFAULT_MATERIAL 默认素材
 *  DAM_MATERIAL DAM素材
 *  CUSTOM_MATERIAL 自定义素材
 */
@IntDef(RecentSourceFromType.DEFAULT_MATERIAL, RecentSourceFromType.DAM_MATERIAL, RecentSourceFromType.CUSTOM_MATERIAL)
@Retention(AnnotationRetention.SOURCE)
annotation class RecentSourceFromType {
    /**
     * With SOURCE retention these are plain Ints at runtime, so only lint flags values outside
     * this set.
     */
    companion object {
        const val DEFAULT_MATERIAL = 1
        const val DAM_MATERIAL = 2
        const val CUSTOM_MATERIAL = 3
    }
}
