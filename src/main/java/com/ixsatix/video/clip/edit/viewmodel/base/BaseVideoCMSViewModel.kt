/*
 * Abstract view model serving one CMS content type, named by the type string, entirely by
 * delegation. Loading of data, tabs and items goes to a DataCapabilityImpl, and item selection
 * goes to an ItemCapabilityImpl. Both are built with the same type and parent. The getters expose
 * the helpers' LiveData to the UI, so subclasses supply only the type and may override
 * getEditViewModel.
 */
package com.ixsatix.video.clip.edit.viewmodel.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapabilityImpl
import com.ixsatix.video.clip.edit.viewmodel.panel.ItemCapabilityImpl

abstract class BaseVideoCMSViewModel(private val parent: EditViewModel, private val type: String) : ViewModel(), DataCapability {

  /**
   * Created once per instance with identical type and parent, so loads and selections refer to the
   * same content type.
   */
  private val dataCapability = DataCapabilityImpl(type, parent)
  private val itemCapability = ItemCapabilityImpl(type, parent)


  override fun loadData(onoff: Boolean) {
    dataCapability.loadData(onoff)
  }

  override fun loadItems(onoff: Boolean,
                       tabToLoad: CmsTab,
                       completeWidth: Int,
                       completeHeight: Int,
                       completeDuration: List<Long>?) {
    dataCapability.loadItems(onoff, tabToLoad, completeWidth, completeHeight, completeDuration)
  }

  override fun loadTab(onoff: Boolean) {
    dataCapability.loadTab(onoff)
  }

  /**
   * Selection is handed to the item helper's queue; its result is observed through
   * getItemLiveData.
   */
  fun selectItem(item: CmsEntity) {
    itemCapability.enqueue(item)
  }

  fun getLoadState() = dataCapability.data

  fun getLoadStateLiveData() = dataCapability.dataLiveData

  /**
   * Returns the helper's own MutableLiveData, so callers can also write status values.
   */
  fun getStatusLiveData(): MutableLiveData<Status> = dataCapability.statusLiveData

  fun getItemLiveData() = itemCapability.liveData

  /**
   * Defaults to the constructor parent; subclasses may override it.
   */
  open fun getEditViewModel(): EditViewModel {
    return parent
  }
}
