/*
 * Reports analytics for image property tabs: at construction it observes the view model's
 * selectedPosition, and each emitted position is mapped to a tab label and sent through
 * reportPropertyTabClick from the base delegate. The tab location string depends on whether the
 * element is in a group.
 */
package com.ixsatix.module.ttxs.imageedit.picture.property.delegate

import androidx.fragment.app.Fragment

import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.picture.property.vm.ImagePropertyViewModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

import com.ixsatix.painter.core.utils.ElementMetaUtils

/**
 * <pre>
 *     desc   : 图片埋点处理
 * </pre>
 */
class ImagePropertyAnalyticVMDelegate(
    fragment: Fragment?,
    propertyContext: BasePropertyAnalyticVMDelegate.PropertyContext?,
    viewModel: ImagePropertyViewModel
) : BasePropertyAnalyticVMDelegate(fragment, propertyContext) {

    /**
     * True only when the element is an ImageBoxElementModel whose metaInfo yields a nonzero
     * matting id; a null or non-image element gives false.
     */
    private fun hasEditMeta(): Boolean {
        return (viewModel?.element as? ImageBoxElementModel)
            ?.let { ElementMetaUtils.getMattingId(it.metaInfo) != 0L }
            ?: false
    }

    init {
        // theFragment is the lifecycle owner, and every value written to selectedPosition triggers
        // one report, even when the same position is written again.
        viewModel.selectedPosition.observe(theFragment) {
            reportBottomTab(it)
        }
    }

    override fun getTabLocation(): String = when {
        isGroupElement() -> "属性面板-组-图片"
        else -> "属性面板-图片"
    }

    /**
     * Any position not listed here, such as 2, 7, 8 or 110, reports nothing.
     */
    fun reportBottomTab(position: Int) {
        when (position) {
            1 -> reportPropertyTabClick("替换")
            4 -> reportPropertyTabClick("裁剪")
            // The matting label is chosen when the report is made, so it reflects the element's
            // matting id at that moment.
            5 -> reportPropertyTabClick(if (hasEditMeta()) "编辑抠图" else "抠图")
            6 -> reportPropertyTabClick("消除笔")
            20 -> reportPropertyTabClick("滤镜")
            26 -> reportPropertyTabClick("蒙版")
            27 -> reportPropertyTabClick("特效")
            111 -> reportPropertyTabClick("翻转")
        }
    }

}
