package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * The picture-in-picture panel's picked media before it becomes a coat: the file picked (its compressed copy once made), gone when
 * the coat is added or the panel closes.
 */
class LayerViewModel {

    /** The path of the picked file previewed; null when none is. */
    val previewLiveData = MutableLiveData<String?>(null)

    fun showPreview(path: String) {
        previewLiveData.value = path
    }

    fun updatePreview(path: String) {
        previewLiveData.value = path
    }

    /** The coat made from the picked file takes the preview's place. */
    fun onCoatAdded(coat: ElementCoat) {
        previewLiveData.value = null
    }

    fun clearPreview() {
        previewLiveData.value = null
    }
}
