package com.ixsatix.module.ttxs.imageedit.module.home.ui

/**
 * Where the editor screen's function menu sits: the height left below it on the screen, in px,
 * recorded by HomeMenuPropertyLayout once it is laid out.
 */
object LayoutBounds {
    var spaceBelow: Int = 0
}
