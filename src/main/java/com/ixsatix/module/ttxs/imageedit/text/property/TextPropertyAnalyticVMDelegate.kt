/*
 * Reports analytics for the text property panel. The init block observes the view model's
 * selectedTab LiveData and turns each tab id into a labelled property-tab click, and
 * reportFontCategory turns font sub-tab indexes into second-level clicks under the font tab.
 * getTabLocation picks a different location string when the element belongs to a group.
 */
package com.ixsatix.module.ttxs.imageedit.text.property

import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.text.property.vm.TextPropertyViewModel

/**
 * 文字属性面板埋点
 */
class TextPropertyAnalyticVMDelegate(
    fragment: Fragment?,
    onViewModelInterface: BasePropertyAnalyticVMDelegate.PropertyContext,
    model: TextPropertyViewModel?
) : BasePropertyAnalyticVMDelegate(fragment, onViewModelInterface) {

    override fun getTabLocation(): String {
        return if (isGroupElement()) {
            "属性面板-组-文字"
        } else "属性面板-文字"
    }

    /**
     * The observer is bound to getTheFragment's lifecycle, and nothing is observed when model is
     * null. The LiveData starts at -1, which falls through to the else branch, so nothing is
     * reported until a real tab is chosen.
     */
    init {
        model?.selectedTab?.observe(getTheFragment()) {
            reportBottomTab(it)
        }
    }

    /**
     * Tab ids without a label here, such as 1 or -1, report nothing.
     */
    fun reportBottomTab(tab: Int) {
        when (tab) {
            0 -> reportPropertyTabClick("样式")
            2 -> reportPropertyTabClick("颜色")
            22 -> reportPropertyTabClick("字体")
            9 -> reportPropertyTabClick("模板")
            10 -> reportPropertyTabClick("内容")
            11 -> reportPropertyTabClick("排版")
            else -> {
            }
        }
    }

    /**
     * Indexes outside 0..3 report nothing.
     */
    fun reportFontCategory(tab: Int) {
        when (tab) {
            0 -> {
                reportTwoLevelTabClick("字体", "全部")
            }
            1 -> {
                reportTwoLevelTabClick("字体", "中文")
            }
            2 -> {
                reportTwoLevelTabClick("字体", "英文")
            }
            3 -> {
                reportTwoLevelTabClick("字体", "会员")
            }
        }
    }
}
