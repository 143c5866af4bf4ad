/*
 * Holds the state that a background image panel observes: the resource list with its elements, the
 * selected resource (which may be null), visibility, enabled state and title, each in its own live
 * data. The getters return the mutable holders themselves, so callers both post and observe values
 * through them. The editor reference is a plain field that callers set and read. The folder-open
 * stream is derived, not stored: it emits the negation of enabled, so enabled true gives false.
 */
package com.ixsatix.module.ttxs.imageedit.background.image

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.ixsatix.module.photo.foundation.basic.mvvm.MutableWrapperLiveData
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

class ImageMarkResourceViewModel : ViewModel() {

    private val listLiveData = MutableWrapperLiveData<ImageResourceWithElement>()
    private val resourceLiveData = MutableWrapperLiveData<ImageMarkResourceBean?>()
    private val visibleLiveData = MutableWrapperLiveData<Boolean>()
    private val enabledLiveData = MutableWrapperLiveData<Boolean>()
    private val titleLiveData = MutableWrapperLiveData<String>()
    /**
     * Setting this does not notify any observer of the live data.
     */
    private var markResource: EditorManager? = null
    fun getResourceLiveData(): MutableWrapperLiveData<ImageMarkResourceBean?> {
        return resourceLiveData
    }


    fun getMarkResource(): EditorManager? {
        return markResource
    }

    fun setMarkResource(markResource: EditorManager?) {
        this.markResource = markResource
    }

    fun getListLiveData(): MutableWrapperLiveData<ImageResourceWithElement> {
        return listLiveData
    }

    fun getTitleLiveData(): MutableWrapperLiveData<String> {
        return titleLiveData
    }

    fun getEnabledLiveData(): MutableWrapperLiveData<Boolean> {
        return enabledLiveData
    }

    fun getVisibleLiveData(): MutableWrapperLiveData<Boolean> {
        return visibleLiveData
    }

    /** The photo tab's album folder list is open: the gallery bar opened it, and the panel is then not enabled. */
    fun getFolderOpenLiveData(): LiveData<Boolean> = enabledLiveData.map { !it }
}
