/*
 * Drives the phone layout's text-edit tab bar. attachView binds the layout, fills the bar with the
 * text-style items and wires its listeners. Selecting an item by type switches to a page index,
 * and the prepare methods select items by type. The deactivate hooks have empty bodies here.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.delegate

import android.view.View
import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentTextEditPosterBinding

class TextEditorPhoneTabUIDelegate : AbsTextEditorTabUIDelegate {

    /**
     * Assigned only in attachView. initTabs and every prepare method read it, so calling them
     * before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTextEditPosterBinding


    constructor(fragment: Fragment?, callback: AbsTextEditorTabUIDelegate.TabActionCallback?) : super(fragment, callback)


    private fun initTabs() {

        binding.tabTitleLayout.setOnConfirmClickListener {
            getViewModel().onConfirmBtnClick()
        }
        // Maps item types to page indices: 10 to 0, 11 to 1, 22 to 5 and 0 to 2. Any other type is
        // ignored.
        binding.tabTitleLayout.setOnItemSelectedChangedListener { _: View, type: Int, _: Int ->
            when(type){
                10 -> selectTab(0)
                11 -> selectTab(1)
                22 -> selectTab(5)
                0 -> selectTab(2)
            }
        }

        // Type 10, which maps to page 0, is selected by default.
        binding.tabTitleLayout.setItemSelected(10)
    }

    /**
     * Each prepare method selects a tab by item type, using the same type numbers as the listener
     * above.
     */
    override fun prepareContentTab() {
        binding.tabTitleLayout.setItemSelected(10)
    }

    override fun prepareStyleTab() {
        binding.tabTitleLayout.setItemSelected(11)
    }

    override fun prepareFontTab() {
        binding.tabTitleLayout.setItemSelected(22)
    }

    override fun prepareColorTab() {
        binding.tabTitleLayout.setItemSelected(0)
    }

    override fun attachView(view: View) {
        super.attachView(view)
        binding = FragmentTextEditPosterBinding.bind(view)
        // The items are set before initTabs, which then selects type 10 among them.
        binding.tabTitleLayout.setItemData(MarkTabLayoutItemFactory.createTextStyleTabItems())
        initTabs()
    }

    override fun deactivateColorTab() {}
    override fun deactivateFontTab() {}
    override fun deactivateStyleTab() {}
    override fun deactivateContentTab() {}
}
