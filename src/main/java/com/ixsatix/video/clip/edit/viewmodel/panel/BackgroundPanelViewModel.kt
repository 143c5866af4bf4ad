/*
 * Panel model for "background" content whose loading and selection are delegated exactly as in the
 * CMS base view model. localItems lists background files stored in the materials directory. That
 * list is built lazily on first access. It first moves paths recorded under
 * "local_upload_background" into materials, then scans for files whose base name contains
 * "background_". addLocalItem prepends to the list, and refreshAll cancels pending loads and item
 * work.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.baseName
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.moveLocalBackgroundToMaterials
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.sdk.KeyValueStore
import java.io.File

class BackgroundPanelViewModel(private val parent: EditViewModel)
  : DataCapability {

  private val dataCapability = DataCapabilityImpl("background", parent)
  private val itemCapability = ItemCapabilityImpl("background", parent)

  /**
   * Lazy, so the move and scan run once, on the first read of localItems; later disk changes reach
   * the list only through addLocalItem.
   */
  private val localItemsObservable: MutableLiveData<List<String>> by lazy {
    MutableLiveData<List<String>>().apply {
      moveLocalBackgrounds()

      // A null listing leaves the value as an empty list; only existing regular files are kept.
      val files = FileUtils.listFiles(Config.getMaterialsDir())?.filter { it.exists() && it.isFile }
      val list = arrayListOf<String>()
      files?.forEach {
        if (it.path.baseName().contains("background_")) {
          list.add(it.path)
        }
      }
      value = list
    }
  }

  val localItems: MutableLiveData<List<String>>
    get() = localItemsObservable

  private fun moveLocalBackgrounds() {
    // The !! throws if the key holds no list. Paths whose files are gone are skipped, yet putList
    // below still erases every stored path, so each is tried once.
    val paths = KeyValueStore.getList("local_upload_background")!!
    paths.forEach {
      if (File(it).exists()) {
        it.moveLocalBackgroundToMaterials()
      }
    }
    KeyValueStore.putList("local_upload_background", listOf())
  }

  /**
   * Reading localItems runs the lazy scan first, so value is set. The new item goes first, and
   * toList hands observers a fresh list.
   */
  fun addLocalItem(item: String){
    val list = mutableListOf(item)
    list.addAll(localItems.value!!)
    localItems.value = list.toList()
  }

  /**
   * Cancels data loading before item work.
   */
  fun refreshAll() {
    resetData()
    resetItems()
  }

  override fun loadData(onoff: Boolean) {
    dataCapability.loadData(onoff)
  }

  override fun loadItems(onoff: Boolean, tabToLoad: CmsTab, completeWidth: Int, completeHeight: Int, completeDuration: List<Long>?) {
    dataCapability.loadItems(onoff, tabToLoad, completeWidth, completeHeight, completeDuration)
  }

  override fun loadTab(onoff: Boolean) {
    dataCapability.loadTab(onoff)
  }

  fun selectItem(item: CmsEntity) {
    itemCapability.enqueue(item)
  }

  fun getLoadState() = dataCapability.data

  fun getLoadStateLiveData() = dataCapability.dataLiveData

  fun getItemLiveData() = itemCapability.liveData

  fun resetItems() {
    itemCapability.cancelAll()
  }

  fun resetData() {
    dataCapability.cancelLoad()
  }

  companion object
}
