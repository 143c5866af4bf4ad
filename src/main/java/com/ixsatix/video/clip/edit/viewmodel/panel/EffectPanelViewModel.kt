package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The effect panel: the CMS effects, the effect the panel was opened on (picks then change it in
 * place) and the effect coat a pick made or changed last.
 */
class EffectPanelViewModel(parent: EditViewModel) : PanelViewModel(parent, "fx") {

    /** The effect selected when the panel opened; null when the panel adds a new one. */
    var selectedEffect: BackgroundLikeCoat? = null
        private set

    /** The effect coat the panel is editing now. */
    var currentCoat: ElementCoat? = null
        private set

    fun setPanelCoat(coat: BackgroundLikeCoat?) {
        selectedEffect = coat
    }

    fun setCoat(coat: ElementCoat?) {
        currentCoat = coat
    }
}
