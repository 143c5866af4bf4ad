package com.ixsatix.webcontainer.shadow

import java.io.Serializable

/**
 * Look of the bottom half sheet: corner radius and top space in dp, and how strongly the window
 * behind is dimmed (0..1).
 */
data class WebContainerHalfPageConfig(
    val cornerRadius: Float,
    val paddingTop: Int,
    val maskAlpha: Float
) : Serializable
