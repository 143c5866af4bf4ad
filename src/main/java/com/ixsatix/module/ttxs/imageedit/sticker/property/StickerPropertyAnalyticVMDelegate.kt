/*
 * Routes property-panel tab clicks to the reporting handlers inherited from
 * BasePropertyAnalyticVMDelegate. It overrides getTabLocation to return one fixed location string.
 */
package com.ixsatix.module.ttxs.imageedit.sticker.property

import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate

class StickerPropertyAnalyticVMDelegate(
    fragment: Fragment?,
    onViewModelInterface: BasePropertyAnalyticVMDelegate.PropertyContext
) : BasePropertyAnalyticVMDelegate(fragment, onViewModelInterface) {

    fun handleTabClick(tabId: Int) {
        // Ids not listed here report nothing. Id 1 is reported through reportPropertyTabClick with
        // a literal label instead of a dedicated handler.
        when (tabId) {
            112 -> onCopyTabClick()
            113 -> onAlphaTabClick()
            114 -> onDownloadTabClick()
            115 -> onGroupTabClick()
            1 -> reportPropertyTabClick("替换")
            111 -> onMirrorTabClick()
            110 -> onDelTabClick()
        }
    }

    override fun getTabLocation(): String {
        return "属性面板-贴纸"
    }
}
