/*
 * Switches the text editor between its content, style, color and font tabs. selectTab stores the
 * index, then runs the matching show routine. That routine first lets the subclass prepare the new
 * tab, then tells the object from getViewModel to show it, then deactivates the other three tabs
 * one at a time. Each deactivation calls the subclass hook followed by hideTab. Subclasses supply
 * the eight prepare and deactivate hooks, while the callback does the actual showing and hiding.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.delegate

import androidx.fragment.app.Fragment
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate

abstract class AbsTextEditorTabUIDelegate(fragment: Fragment?, callback: TabActionCallback?) :
    UIDelegate<AbsTextEditorTabUIDelegate.TabActionCallback>(fragment, callback) {
    private var tabIndex: Int = 0

    // Tab ids: 0 content, 1 style, 2 color, 5 font
    private fun deactivateTab(tabId: Int) {
        when (tabId) {
            0 -> deactivateContentTab()
            1 -> deactivateStyleTab()
            2 -> deactivateColorTab()
            5 -> deactivateFontTab()
            else -> {}
        }
        // hideTab runs for any id, even one with no deactivate hook.
        getViewModel().hideTab(tabId)
    }

    private fun showColorClick() {
        prepareColorTab()
        getViewModel().showColorTab()

        // The tab being shown is never deactivated; only the other three are.
        deactivateTab(0)
        deactivateTab(1)
        deactivateTab(5)
    }

    private fun showContentClick() {
        prepareContentTab()
        getViewModel().showContentTab()

        deactivateTab(1)
        deactivateTab(2)
        deactivateTab(5)
    }

    private fun showFontClick() {
        prepareFontTab()
        getViewModel().showFontTab()

        deactivateTab(0)
        deactivateTab(2)
        deactivateTab(1)
    }

    private fun showStyleClick() {
        prepareStyleTab()
        getViewModel().showStyleTab()

        deactivateTab(0)
        deactivateTab(2)
        deactivateTab(5)
    }

    fun getTabIndex() = tabIndex

    /**
     * Unlike selectTab, this only stores the index and changes no tab.
     */
    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    fun selectTab(tabIndex: Int) {
        this.tabIndex = tabIndex

        when (tabIndex) {
            0 -> showContentClick()
            1 -> showStyleClick()
            2 -> showColorClick()
            5 -> showFontClick()
            else -> {
                // An unknown index such as 3 or 4 falls back to the content tab, while tabIndex
                // keeps the unknown value.
                showContentClick()
            }
        }
    }

    abstract fun prepareContentTab()

    abstract fun deactivateContentTab()

    abstract fun prepareStyleTab()

    abstract fun deactivateStyleTab()

    abstract fun deactivateColorTab()

    abstract fun prepareColorTab()

    /***
     * 准备字体编辑的相关内容
     */
    abstract fun prepareFontTab()

    /***
     * 销毁字体编辑的相关内容
     */
    abstract fun deactivateFontTab()

    interface TabActionCallback {
        fun showContentTab()

        fun showStyleTab()

        fun showColorTab()

        fun showFontTab()

        fun onConfirmBtnClick()

        fun hideTab(tabId: Int)
    }

}
