package com.ixsatix.foundations.framework.ui

import com.gyf.immersionbar.ImmersionBar

/**
 * Applies the app's status and navigation bar style (see initSystemBar) from Java and Kotlin.
 */
object ImmersionBarHelper {

    @JvmStatic
    fun applyStatusBarStyle(immersionBar: ImmersionBar) {
        immersionBar.initSystemBar()
    }
}
