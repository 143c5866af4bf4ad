package com.ixsatix.video.clip.graphic.handler.base

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement
import history.UndoRecord as Transaction

/**
 * A callback of the graphic editor's events (panels entering and leaving, element actions, selection), registered on the
 * machine for one state: only the callbacks of the current state are told. A burnAfterRead callback is done after the
 * first event it reads, and the machine drops it then.
 */
open class BaseElementActionHandler(val stateId: Long, val burnAfterRead: Boolean) {

    var isDone = false
        private set

    private fun read() {
        if (burnAfterRead) isDone = true
    }

    open fun release() {
        isDone = true
    }

    open fun onStartEnterFragment(fragment: ImageMarkBaseFragment<*, *>) = read()

    open fun onStartExitFragment(fragment: ImageMarkBaseFragment<*, *>) = read()

    open fun onFragmentRemoved(fragment: ImageMarkBaseFragment<*, *>) = read()

    open fun openSubFunction(fragment: ImageMarkBaseFragment<*, *>) = read()

    open fun onElementAction(transaction: Transaction) = read()

    open fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, isSelected: Boolean) = read()
}
