package com.ixsatix.webcontainer.shadow

/**
 * Which blank-page monitoring a web container uses.
 */
enum class GDWebContainerBlankStrategyType {
    Default,
    Editor
}
