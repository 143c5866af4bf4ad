/*
 * Reports property-panel tab clicks through reportPropertyTabClick with a literal label for each
 * known tab id. Any other id is ignored.
 */
package com.ixsatix.module.ttxs.imageedit.svg

import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate

class SvgPropertyAnalyticVMDelegate(
    fragment: Fragment?,
    onViewModelInterface: BasePropertyAnalyticVMDelegate.PropertyContext
) : BasePropertyAnalyticVMDelegate(fragment, onViewModelInterface) {

    fun handleTabClick(tabId: Int) {
        when (tabId) {
            2 -> reportPropertyTabClick("颜色")
            117 -> reportPropertyTabClick("微移")
            1 -> reportPropertyTabClick("替换")
        }
    }

    override fun getTabLocation(): String {
        // Evaluated on every call, so the same delegate reports a different location once
        // isGroupElement changes.
        return if (isGroupElement()) "属性面板-组-SVG" else "属性面板-SVG"
    }
}
