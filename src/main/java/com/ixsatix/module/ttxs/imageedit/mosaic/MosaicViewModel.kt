package com.ixsatix.module.ttxs.imageedit.mosaic

/**
 * The mosaic panel as its delegates see it; MosaicMenuFragment is it.
 */
interface MosaicViewModel {
    /** Closes the panel's style menu (the AI mosaic button does when it toggles). */
    fun closeStyleMenu()
}
