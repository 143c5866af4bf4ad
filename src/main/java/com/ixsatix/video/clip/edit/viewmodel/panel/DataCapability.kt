package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status

/**
 * A panel that shows material lists of one CMS type: its tabs and their entities, loaded on
 * demand.
 */
interface DataCapability {

    /**
     * What the panel shows: the load status, the tabs and, by index, each tab's entities.
     */
    class PanelState {
        var status: Status = Status.Idle
        var tabs: List<CmsTab> = emptyList()
        var entities: List<List<CmsEntity>> = emptyList()
    }

    /** Loads the type's tabs with all their entities. */
    fun loadData(force: Boolean = false)

    /** Loads one page of one tab, then the details of the given entities. */
    fun loadItems(force: Boolean, tabToLoad: CmsTab, pageSize: Int, pageNum: Int, entitiyIds: List<Long>?)

    /** Loads only the type's tab. */
    fun loadTab(force: Boolean = false)
}
