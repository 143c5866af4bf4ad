/*
 * A bottom menu panel for the element being edited. setupViews fills a PhonePropertyLayout with
 * tab items, picking the group variant when the element is a group or belongs to one, and routes
 * item clicks to delete, copy, lock, unlock, split and nudge actions on the element or on
 * editorManager. Back presses and taps on the painter cancel the current edit state before the
 * base class handles them. The close button cancels and finishes, and deletion of the element also
 * closes the panel.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.compat

import android.view.View
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.EasyMvpFragment
import com.ixsatix.module.ttxs.imageedit.util.ElementGroupUtils
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import kotlin.jvm.JvmStatic
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper

/**
 * 图片编辑兼容模式 - 元素属性菜单
 */
class CompatElementPropertyFragment : EasyMvpFragment() {
    /**
     * Set in setupViews and null before it, so every use goes through a safe call.
     */
    private var mPropertyLayout: PhonePropertyLayout? = null

    companion object {
        @JvmStatic
        fun newInstance(): CompatElementPropertyFragment {
            return CompatElementPropertyFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_compat_element_menu
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_image_edit_element_menu_root_view
    }

    override fun isEnterCancelEditState(): Boolean {
        return false
    }

    /**
     * The edit state is cancelled before the base class sees the back press, so it is dropped even
     * if the base class consumes the event.
     */
    override fun onBackPressed(): Boolean {
        cancelCurrentEditState()

        return super.onBackPressed()
    }

    override fun isPropertyTypeMenu(): Boolean {
        return true
    }

    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
        cancelCurrentEditState()
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY)
    }

    /**
     * The panel finishes after the base handling, because the element it was editing no longer
     * exists.
     */
    override fun onElementDeleted(element: BaseElement) {
        super.onElementDeleted(element)
        finish()
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        mPropertyLayout = rootView.findViewById(R.id.v_image_edit_element_menu_bottom_bar) as PhonePropertyLayout
        // Captured once here. The click listener below reads this same reference rather than a
        // fresh currentEditElement, so later checks see the element bound at setup time.
        val element = currentEditElement
        // The flag is true only for a non-null element that is itself a group or is a member of
        // one. A null element gets the non-group items.
        mPropertyLayout?.setItemData(MarkTabLayoutItemFactory.createGroupTabItems(
                element != null && (ElementGroupUtils.isGroupElement(element) || element.isGroupSubElement)))
        mPropertyLayout?.setOnItemClickListener { _, item, position ->
            when (item) {
                // After removal the panel closes, since nothing is left to edit.
                110 -> { // 删除
                    removeCurrentEditElement()
                    finish()
                }

                112 -> { // 复制
                    copyCurrentEditElement()
                }

                113 -> {
                    editorManager?.lockElement()
                }

                116 -> {
                    editorManager?.unlockElement()
                }

                115 -> {
                    // The panel closes only when the split succeeds and the captured element is a
                    // top-level group. Splitting while a group member was selected keeps the panel
                    // open.
                    if (splitCurrentGroupElement() && element != null && !element.isGroupSubElement) {
                        finish()
                    }
                }

                117 -> {
                    editorManager?.showNudgePanel()
                    // This is the only branch that reports a tab click.
                    reportBottomTab("\u5fae\u79fb")
                }
            }
        }
        mPropertyLayout?.setOnCloseClickListener {
            cancelCurrentEditState()
            finish()
        }
    }

    /**
     * Builds a tab-click entity whose editor type comes from the host page type. It passes null
     * when activityCallback is null. The location is a fixed string, and the chain ends with
     * build(), whose result is not kept.
     */
    private fun reportBottomTab(tab: String) {
        EditorTabClickAnalyticEntity.create()
                .setEditorType(EditorTypeHelper.getEditorType(activityCallback?.getHostPageType()))
                .setFirstFunTab(tab)
                .setTabLocation("\u5c5e\u6027\u9762\u677f-\u56de\u9000\u5143\u7d20")
                .build()
    }
}
