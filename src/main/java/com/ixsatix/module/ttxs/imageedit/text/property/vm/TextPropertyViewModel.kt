/*
 * Holds the text property panel's selected tab id as LiveData, starting at -1 before any click. It
 * also declares the host callback that supplies the tab bar's item list.
 */
package com.ixsatix.module.ttxs.imageedit.text.property.vm

import androidx.lifecycle.MutableLiveData
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem

class TextPropertyViewModel :
    PhotoEditorBasicViewModel<TextPropertyViewModel.PropertyCallback>() {
        /**
         * 选中的Tab
         */
        val selectedTab: MutableLiveData<Int> = MutableLiveData(-1)

        interface PropertyCallback : PhotoEditorBasicViewModel.EditorHost {
            val propertyViewItemData: List<MarkTabItem>
        }
 }
