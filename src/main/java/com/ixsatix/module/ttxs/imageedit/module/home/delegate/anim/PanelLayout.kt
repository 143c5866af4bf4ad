package com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim

import android.animation.Animator
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The three views of the editor screen that move when a tool panel opens or closes: the pages
 * (content), the function menu under them and the title bar over them.
 */
interface PanelAnimBinding {
    fun getContentView(): View
    fun getMenuView(): View
    fun getTitleBarView(): View
}

/** Told when a panel animation starts ([scaleSize]: the pages' scale and offset) and ends. */
interface PanelAnimCallback {
    fun onAnimStart(animator: Animator?, scaleSize: FloatArray, fragment: Fragment?, open: Boolean)
    fun onAnimEnd(animator: Animator?, fragment: Fragment?, open: Boolean)
}

/**
 * Target values of one panel animation. Anim type 2 (the canvas size panel) leaves the pages'
 * height scale out.
 */
class AnimParams {
    private var animType = 0
    var maskTranslationY = 0f
    var maskAlpha = 1f
    var panelTranslationY = 0f
    var panelScale = 1f
    var toolbarTranslationY = 0f

    /** The pages' scale and vertical offset, handed to the animation callbacks. */
    val scale: FloatArray get() = floatArrayOf(panelScale, panelTranslationY)

    fun setAnimType(type: Int) {
        animType = type
    }

    fun scaleMode(): Int = animType
    fun maskTranslationY(): Float = maskTranslationY
    fun maskAlpha(): Float = maskAlpha
    fun panelTranslationY(): Float = panelTranslationY
    fun panelScaleX(): Float = panelScale
    fun panelScaleY(): Float = panelScale
    fun toolbarTranslationY(): Float = toolbarTranslationY
}

/**
 * The measures of the editor screen when a tool panel fragment comes or goes, in px: the pages'
 * height, the title bar (mask) and function menu (toolbar) heights, and the fragment's own top and
 * bottom bars. An open panel takes the function menu's place: the menu slides down, the pages
 * shrink (pivot at their top) to stay visible above the panel, and a draw menu hides the title bar
 * (the pages move up into its place, below the fragment's top bar). A closed panel puts everything
 * back. An element's property panel keeps the pages at full size; a panel opened over another one
 * keeps the title bar where it is.
 */
class PanelLayoutInfo(
    private val panelHeight: Float,
    private val maskHeight: Float,
    private val toolbarHeight: Float,
    private val topBarHeight: Float,
    private val bottomBarHeight: Float,
    private val hasPropertyElement: Boolean,
    private val isDrawTypeMenu: Boolean,
    private val hasActivePanel: Boolean
) {
    val config = AnimParams()
    private var showing = false
    private var panelMenu = false
    private var prepared = false

    fun markShowing() {
        showing = true
    }

    fun markPanelMenu() {
        panelMenu = true
    }

    fun hideMask(): Boolean = isDrawTypeMenu

    fun keepMaskPosition(): Boolean = hasActivePanel

    fun prepare() {
        prepared = true
        if (!showing && !panelMenu && config.scaleMode() != 2) {
            return
        }
        val topGain = if (hideMask()) (maskHeight - topBarHeight).coerceAtLeast(0f) else 0f
        val covered = (bottomBarHeight - toolbarHeight).coerceAtLeast(0f)
        config.toolbarTranslationY = toolbarHeight
        if (hideMask()) {
            config.maskAlpha = 0f
            config.maskTranslationY = if (keepMaskPosition()) 0f else -maskHeight
        }
        config.panelTranslationY = -topGain
        if (!hasPropertyElement && panelHeight > 0f) {
            config.panelScale = ((panelHeight - covered + topGain) / panelHeight).coerceIn(0f, 1f)
        }
    }

    fun animParams(): AnimParams {
        if (!prepared) prepare()
        return config
    }
}
