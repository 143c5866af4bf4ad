package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The audio panel's sound tab: the CMS sound-effect tabs with their sounds.
 */
class SoundSelectedViewModel(parent: EditViewModel) : DataCapabilityImpl("sound", parent) {

    /** Set with the panel's mute; nothing in the editor reads it. */
    var muted: Boolean = false
}
