package com.ixsatix.video.clip.graphic.handler.base

import android.os.Bundle
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.clip.graphic.glue.StateMachineAIO

/**
 * A panel opened from another one (a sub function) is kept aside while the machine passes through the video state, and
 * reused by the target state's handler instead of a new one; such a pass skips the template editor's mode change.
 */
object FragmentStash {

    private const val KEY_FRAGMENT = "stashed_fragment"
    private const val KEY_SKIP_CHANGE_MODE = "skip_change_mode"

    fun stashFragment(fragment: ImageMarkBaseFragment<*, *>, bundle: Bundle, initParams: StateMachineAIO?) {
        val params = initParams ?: return
        val key = System.identityHashCode(fragment)
        params.stashedGraphicFragment[key] = fragment
        bundle.putInt(KEY_FRAGMENT, key)
    }

    fun stashExtras(bundle: Bundle) {
        bundle.putBoolean(KEY_SKIP_CHANGE_MODE, true)
    }

    fun getStashedFragment(bundle: Bundle?, initParams: StateMachineAIO?): ImageMarkBaseFragment<*, *>? {
        if (bundle == null || !bundle.containsKey(KEY_FRAGMENT)) return null
        return initParams?.stashedGraphicFragment?.remove(bundle.getInt(KEY_FRAGMENT))
    }

    fun clearStashedFragment(bundle: Bundle) {
        bundle.remove(KEY_FRAGMENT)
        bundle.remove(KEY_SKIP_CHANGE_MODE)
    }

    fun needSkipChangeMode(bundle: Bundle?): Boolean = bundle?.getBoolean(KEY_SKIP_CHANGE_MODE, false) ?: false
}
