/*
 * Groups shared editing references in one object, and every reference starts null until a caller
 * assigns it.
 */
package com.ixsatix.video.clip.graphic.glue

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

class StateMachineAIO {
    /**
     * Callers must null-check these fields, because nothing in this class assigns them.
     */
    var activity: FragmentActivity? = null
    var stateHolder: EditorManager? = null
    var fragmentManager: FragmentManager? = null
    var lifecycleOwner: LifecycleOwner? = null
    var editViewModel: EditViewModel? = null

    // Graphic fragments kept aside, keyed by an integer id
    val stashedGraphicFragment by lazy {
        // The map is created on first access, and storing an id that is already present replaces
        // the earlier fragment.
        mutableMapOf<Int, ImageMarkBaseFragment<*, *>>()
    }
}
