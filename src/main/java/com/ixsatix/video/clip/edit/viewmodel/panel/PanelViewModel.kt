package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.base.BaseVideoCMSViewModel
import kotlinx.coroutines.launch

/**
 * A material panel over the selected clip (filter, mask, contour): the CMS tabs of [type] with their
 * materials, the material picked in the panel, and the picked material put on the clip through its track.
 */
open class PanelViewModel(private val parent: EditViewModel, type: String) : BaseVideoCMSViewModel(parent, type) {

    var selectedEntity: CmsEntity? = null
        private set

    val selectedEntityLiveData = MutableLiveData<CmsEntity?>()

    fun selectEntity(entity: CmsEntity?) {
        selectedEntity = entity
        selectedEntityLiveData.value = entity
    }

    fun reset() {
        selectEntity(null)
    }

    /** The clip takes [filter] (none for null), [filterId] being its material. */
    fun setElementFilter(element: ElementCapability, filter: ElementNewFilter?, filterId: Long?) {
        if (element !is ElementCoat) return
        parent.getTrackViewModel(element.track)?.updateFilter(element, filter, filterId)
    }

    fun setIntensity(element: ElementCapability, intensity: Float) {
        val filter = element.filter ?: return
        filter.intensity = intensity
        setElementFilter(element, filter, element.filterId)
    }

    /** The filter of the clip the panel edits, put on every clip of the main track. */
    fun applyFilter(filter: ElementNewFilter?, filterId: Long?) {
        parent.mainTrackViewModel.elements.filterIsInstance<ElementCapability>().forEach {
            setElementFilter(it, filter?.clone(), filterId)
        }
    }

    /** The intensity the clip already has for the filter [filterId]: picking its filter again keeps it. */
    fun adjustIntensity(element: ElementCoat, filter: ElementNewFilter, filterId: Long): Float? {
        if (element !is ElementCapability || element.filterId != filterId) return null
        return element.filter?.intensity ?: filter.intensity
    }

    fun applyMask(element: FillableCapability, source: String?, maskId: Long?) {
        if (element !is ElementCoat) return
        parent.viewModelScope.launch {
            parent.getTrackViewModel(element.track)?.updateMask(element, source, maskId)
        }
    }

    fun applyContour(element: ContourCapable, source: String?, contourId: Long?) {
        if (element !is ElementCoat) return
        parent.viewModelScope.launch {
            parent.getTrackViewModel(element.track)?.updateContour(element, source, contourId)
        }
    }
}
