package com.ixsatix.module.ttxs.imageedit.recentopen

import androidx.annotation.IntDef

/**
 * With source retention, this only lint-checks Int arguments against USE and EDIT.
 */
@IntDef(RecentOpenUseType.USE, RecentOpenUseType.EDIT)
@Retention(AnnotationRetention.SOURCE)
annotation class RecentOpenUseType {
    companion object {
        const val USE = 0
        const val EDIT = 1
    }
}
