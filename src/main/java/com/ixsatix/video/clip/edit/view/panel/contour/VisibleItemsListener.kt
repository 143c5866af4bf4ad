/*
 * Adds an exposure record to the fragment's visibleItems each time the recycler reports a position
 * as exposed; the fragment deduplicates and reports these records later.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView

class VisibleItemsListener(val list: List<CmsEntity>?, val fragment: EditContourFragment) :
    EditExposeRecyclerView.ExposeListener {
    override fun onExpose(position: Int) {
        val entity = list!![position]
        val visibleItems = fragment.visibleItems
        visibleItems.add(ExposeItem().apply {
            id = entity.id
            title = entity.title
            source = (entity.model as? CmsModel.CmsStrokeModel)?.source
            category = "描边"
            // The tab name is read from the load state at exposure time.
            tabName = fragment.viewModel.pictureViewModel.getLoadState().tabs[fragment.tabPosition].name
        })
    }
}
