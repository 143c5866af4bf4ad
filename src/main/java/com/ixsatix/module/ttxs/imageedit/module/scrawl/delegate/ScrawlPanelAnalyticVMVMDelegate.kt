/*
 * Reports analytics clicks for the scrawl property panel. The init block subscribes to the view
 * model's copy, delete and shape-selection events. onPropertyTabSelected maps numeric tab indexes
 * to labels for reportPropertyTabClick. getTabLocation supplies this panel's fixed location label.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import androidx.fragment.app.Fragment
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel

class ScrawlPanelAnalyticVMVMDelegate(
    fragment: Fragment?,
    propertyContext: BasePropertyAnalyticVMDelegate.PropertyContext?,
    viewModel: ScrawlPanelViewModel
) : BasePropertyAnalyticVMDelegate(fragment, propertyContext) {

    /**
     * These use plain observe rather than the observeEvent used by the editor delegate.
     */
    init {
        //属性tab复制和删除按钮点击
        viewModel.tabAnalyticTabCopyEvent.observe(theFragment) { onCopyTabClick() }
        viewModel.tabAnalyticTabDelEvent.observe(theFragment) { onDelTabClick() }
        viewModel.tabShapeAnalyticSelectEvent.observe(theFragment) { shapeType ->
            onShapeTypeSelected(
                shapeType
            )
        }

    }

    fun onPropertyTabSelected(index: Int) {
        // Only indexes 100, 101 and 117 are reported; any other index is ignored.
        when (index) {
            100 -> reportPropertyTabClick("绘制")
            101 -> reportPropertyTabClick("调整")
            117 -> reportPropertyTabClick("微移")

            else -> {}
        }
    }

    /**
     * The editor type and first tab are fixed for every shape. An unrecognised shapeType still
     * reaches build, but without a second tab set.
     */
    fun onShapeTypeSelected(shapeType: String) {
        val builder = EditorTabClickAnalyticEntity.create()
            .setEditorType("图片标记编辑器").setFirstFunTab("圈点")
        when (shapeType) {
            "brush" -> builder.setSecondFunTab("画笔")
            "rect" -> builder.setSecondFunTab("矩形")
            "ellipse" -> builder.setSecondFunTab("圆形")
            "arrow" -> builder.setSecondFunTab("箭头")
            "line" -> builder.setSecondFunTab("直线")
            "arrow_brush" -> builder.setSecondFunTab("箭头画笔")
            "ellipse_focus" -> builder.setSecondFunTab("圆形聚焦")
            "rect_focus" -> builder.setSecondFunTab("矩形聚焦")
            else -> {}
        }
        builder.build()
    }

    /**
     * Constant location label for this panel's property-tab reports.
     */
    override fun getTabLocation(): String {
        return "属性面板-圈点"
    }
}
