/*
 * Connects the text property panel's tab bar to editor actions. initView binds the close and
 * item-click listeners and loads item data from the view model's editor host. Each item click
 * first writes the tab id into selectedTab, which TextPropertyAnalyticVMDelegate observes when it
 * is given the same view model. It then dispatches by id: some ids open a text menu page, one
 * opens the template editor, and the rest run element actions on the hosting fragment. For an
 * element that is not text, the menu page opens on the first text element of its enclosing sticker
 * group.
 */
package com.ixsatix.module.ttxs.imageedit.text.property.delegate

import android.view.View
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.module.ttxs.imageedit.text.property.TextPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.property.vm.TextPropertyViewModel
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel

/**
 * 文字属性面板的tab bar UI 交互
 */
class TextPropertyTabBarUIDelegate(
    fragment: TextPropertyMenuFragment,
    viewModel: TextPropertyViewModel
) :
    UIDelegate<TextPropertyViewModel>(fragment, viewModel) {

    /**
     * Kept with its concrete type so the fragment-specific element actions and getPropertyView can
     * be called.
     */
    private val menuFragment: TextPropertyMenuFragment = fragment

    override fun initView() {
        super.initView()
        bindPropertyView()
    }

    private fun bindPropertyView() {
        // Without a property view nothing is bound, so no clicks are ever dispatched.
        val propertyView = menuFragment.getPropertyView() ?: return
        // Only the phone layout gets a close button handler, and closing goes through the
        // fragment's back handling.
        if (propertyView is PhonePropertyLayout) {
            propertyView.setOnCloseClickListener { v: View -> onCloseClick(v) }
        }
        propertyView.setOnItemClickListener { v: View, tab: Int, key: Int ->
            onItemClick(
                v,
                tab,
                key
            )
        }
        // Item data is loaded only when an editor host is attached.
        getViewModel().editor?.let {
            propertyView.setItemData(it.propertyViewItemData)
        }
    }

    private fun onCloseClick(v: View) {
        menuFragment.onBackPressed()
    }

    private fun onItemClick(v: View?, tab: Int, key: Int) {
        // This is set before the dispatch for every id, including ids handled nowhere below, so
        // observers see each click.
        getViewModel().selectedTab.value = tab
        when (tab) {
            // Tab ids differ from the menu page ids they open; for example, tab 0 opens page 2.
            0 -> {
                openTab(2, "choose_text_color")
            }
            22 -> {
                openTab(5, "choose_text_font")
            }
            9 -> {
                onTextPropertyTemplateClick()
            }
            10 -> {
                openTab(0, "choose_text_content")
            }
            11 -> {
                openTab(1, "choose_text_style")
            }
            110 -> {
                menuFragment.onElementDeleteClick()
            }
            112 -> {
                menuFragment.onElementCopyClick()
            }
            113 -> {
                menuFragment.onElementAlphaClick()
            }
            116 -> {
                val manager = getViewModel().editorManager3
                manager?.showLayerPanel()
            }
            115 -> {
                menuFragment.onElementGroupSplitClick()
            }
            117 -> {
                menuFragment.onElementNudgeClick()
            }
            else -> {}
        }
    }

    /**
     * The page always opens for the fragment's current edit element.
     */
    private fun openTab(tabId: Int, type: String) {
        applyToElement(menuFragment.getCurrentEditElement(), tabId)
    }

    /**
     * Returns silently when there is no element or no editorManager3. A text element opens its own
     * page. Otherwise the first text element of its sticker group is marked selected and its page
     * opens instead.
     */
    private fun applyToElement(element: BaseElement?, tabId: Int) {
        element ?: return
        val manager = getViewModel().editorManager3 ?: return
        if (element is TextElementModel) {
            manager.openTextMenuPage(element, tabId)
        } else {
            val textModel = resolveTextModel(element)
            textModel?.let {
                it.isSelected = true
                manager.openTextMenuPage(it, tabId)
            }
        }
        // This runs on the original element even when no text model was found, so it is marked as
        // editing without a page being opened.
        manager.setElementEditing(element, true)
    }

    /**
     * The template tab opens the editor instead of a text menu page.
     */
    private fun onTextPropertyTemplateClick() {
        val manager = getViewModel().editorManager3
        manager?.openEdit(false, true, true)
    }

    /**
     * The group is the element itself when it is a sticker group, otherwise its top group if that
     * is one. Any other case yields null.
     */
    private fun resolveTextModel(element: BaseElement): TextElementModel? {
        val group = if (element is TextStickGroupElementModel) {
            element
        } else {
            element.topGroupElement as? TextStickGroupElementModel
        } ?: return null
        return TextElementUtils.findFirstTextElement(group)
    }
}
