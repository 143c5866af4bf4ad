/*
 * Records a switch between two edit modes and whether that switch is in progress or ended.
 */
package com.ixsatix.video.clip.edit

import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

data class EditChangeModeState(
    val from: EditViewModel.EditMode,
    val to: EditViewModel.EditMode,
    val state: State,
    ){
    enum class State {
        CHANGE_ING,
        CHANGE_END
    }
}
