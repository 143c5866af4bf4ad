package com.ixsatix.webcontainer.shadow

import com.ixsatix.foundations.shadow.annotations.ShadowInterface

/**
 * The web container's entry for other modules: open a page in a container, and whether this
 * device's web view runs the web editor.
 */
@ShadowInterface(ShadowWebContainerBridge.SHADOW_NAME)
interface ShadowWebContainerBridge {

    companion object {
        const val SHADOW_NAME = "WebContainerBridge"
    }

    fun isSupportForWebEditor(): Boolean

    fun openUrl(url: String, onceOnly: Boolean, webContainerBlank: GDWebContainerBlankStrategyType)
}
