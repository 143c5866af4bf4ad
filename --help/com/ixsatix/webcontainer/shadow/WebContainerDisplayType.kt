package com.ixsatix.webcontainer.shadow

/**
 * How a web container enters the screen: sliding in from the side, from the bottom, or as a
 * bottom half sheet.
 */
enum class WebContainerDisplayType {
    LEFT_TO_RIGHT,
    BOTTOM_TO_TOP,
    BOTTOM_TO_TOP_HALF
}
