/*
 * Sends analytics for the watermark property panel through the shared property analytics delegate.
 * It supplies the watermark tab location and maps numeric tab types to the tab labels it reports.
 */
package com.ixsatix.module.ttxs.imageedit.watermark

import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate

/**
 *
 * 图片标记-主体属性埋点delegate
 *
 */
class WatermarkPropertyAnalyticVMDelegate(fragment: Fragment?, onViewModelInterface: BasePropertyAnalyticVMDelegate.PropertyContext) :
    BasePropertyAnalyticVMDelegate(fragment, onViewModelInterface) {


    /**
     * Location label that the base delegate attaches to this panel's events.
     */
    override fun getTabLocation() = "属性面板-水印"


    /*** 根据tab类型上报点击事件 */
    fun reportTabClickByType(type: Int) {
        // Only the five listed types report a click; for example, 22 reports "字体", while any other
        // value such as 3 reports nothing.
        when (type) {
            0 -> {
                this.reportPropertyTabClick("样式")
            }
            22 -> {
                this.reportPropertyTabClick("字体")
            }
            15 -> {
                this.reportPropertyTabClick("平铺")
            }
            10 -> {
                this.reportPropertyTabClick("内容")
            }
            16 -> {
                this.reportPropertyTabClick("去底色")
            }
        }
    }
}
