package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The audio panel's music tab: the CMS music tabs with their songs.
 */
class MusicSelectedViewModel(parent: EditViewModel) : DataCapabilityImpl("music", parent) {

    /** Set with the panel's mute; nothing in the editor reads it. */
    var muted: Boolean = false
}
