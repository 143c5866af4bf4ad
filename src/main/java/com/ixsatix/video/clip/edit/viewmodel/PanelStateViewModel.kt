package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Whether the caption (text select) panel is open: the bottom tab's caption entry opens it, the panel
 * and the back key close it.
 */
class PanelStateViewModel {

    val visibleLiveData = MutableLiveData(false)

    fun setVisible(visible: Boolean) {
        visibleLiveData.value = visible
    }

    fun isShowing() = visibleLiveData.value == true
}
