/*
 * Turns tab click codes from the mosaic property panel into analytics reports. One code is passed
 * to the base delete handler, and three others report a tab label. The base class also gets this
 * panel's location string through getTabLocation.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import androidx.fragment.app.Fragment

import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate

class MosaicPanelAnalyticVMVMDelegate(
    fragment: Fragment?,
    viewModel: BasePropertyAnalyticVMDelegate.PropertyContext
) : BasePropertyAnalyticVMDelegate(fragment, viewModel) {

    fun onPropertyTabClick(clickType: Int) {
        // Codes not listed here fall through with no report.
        when (clickType) {
            110 -> {
                onDelTabClick()
            }
            214 -> {
                reportPropertyTabClick("绘制")
            }
            117 -> {
                reportPropertyTabClick("微移")
            }
            215 -> {
                reportPropertyTabClick("调整")
            }
        }
    }
    
    override fun getTabLocation(): String {
        return "属性面板-马赛克"
    }
}
