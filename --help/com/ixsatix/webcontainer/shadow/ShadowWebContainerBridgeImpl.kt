package com.ixsatix.webcontainer.shadow

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.webcontainer.activity.BaseWebContainerActivity
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankConfig

@ShadowImplementation(ShadowWebContainerBridge.SHADOW_NAME)
class ShadowWebContainerBridgeImpl : ShadowWebContainerBridge {

    /** The container's web view runs the editor's pages; no version floor is known. */
    override fun isSupportForWebEditor(): Boolean = true

    /**
     * The page opens in a new container whose blank-page monitor follows [webContainerBlank]. The
     * container keeps no page for reuse, so every open is a fresh one whatever [onceOnly] says.
     */
    override fun openUrl(url: String, onceOnly: Boolean, webContainerBlank: GDWebContainerBlankStrategyType) {
        val blankConfig = when (webContainerBlank) {
            GDWebContainerBlankStrategyType.Editor -> GDWebContainerBlankConfig.editorConfig()
            GDWebContainerBlankStrategyType.Default -> GDWebContainerBlankConfig.defaultConfig()
        }
        BaseWebContainerActivity.start(url, blankConfig = blankConfig)
    }
}
