/*
 * Lifecycle observer that passes null to setListener on the DamManager instance when its owner is
 * destroyed and ignores every other event.
 */
package com.ixsatix.module.tools.base.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import eb.DamManager

class DAMBusinessServiceStartObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            DamManager.getInstance().setListener(null)
        }
    }
}
