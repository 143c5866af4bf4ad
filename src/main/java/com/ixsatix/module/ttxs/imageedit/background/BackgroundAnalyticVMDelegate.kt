/*
 * Sends click statistics for the background editing screens through
 * ImageMarkSimilarStatistics.report, and every call passes the provider's isFromMark flag as the
 * first argument. The bottom tab, property tab, color tab and tile tab reports differ only in the
 * boolean second argument and the name string they pass.
 */
package com.ixsatix.module.ttxs.imageedit.background

import androidx.fragment.app.Fragment
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics

internal class BackgroundAnalyticVMDelegate(
        fragment: Fragment?,
        provider: BackgroundAnalyticVMDelegate.FromMarkProvider?
) : ViewModelDelegate<BackgroundAnalyticVMDelegate.FromMarkProvider>(fragment, provider) {

    interface FromMarkProvider {
        fun isFromMark(): Boolean
    }

    fun reportBottomTabClick(isImageEdit: Boolean) {
        ImageMarkSimilarStatistics.report(getViewModel().isFromMark(), isImageEdit, null)
    }

    /**
     * An id not listed in the mapping gives null, and the report is still sent without a name. For
     * example, id 5 gives "编辑抠图" only when isSimpleEditor is true, and "抠图" otherwise.
     */
    fun reportPropertyTabClick(tabId: Int, isSimpleEditor: Boolean) {
        // 属性栏 tab id 对应的统计名称
        val tabName: String? = when (tabId) {
            1 -> "替换"
            20 -> "滤镜"
            110 -> "删除"
            117 -> "微移"
            4 -> "裁剪"
            5 -> if (isSimpleEditor) "编辑抠图" else "抠图"
            6 -> "消除笔"
            26 -> "蒙版"
            27 -> "特效"
            112 -> "复制"
            113 -> "透明度"
            else -> null
        }
        ImageMarkSimilarStatistics.report(
                getViewModel().isFromMark(),
                true,
                tabName
        )
    }

    fun reportPropertyColorTabClick(thirdFunTab: String) {
        ImageMarkSimilarStatistics.report(getViewModel().isFromMark(), false, thirdFunTab)
    }

    fun reportPropertyTileTabClick(thirdFunTab: String) {
        ImageMarkSimilarStatistics.report(getViewModel().isFromMark(), true, thirdFunTab)
    }

}
