package com.ixsatix.event.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import eventbus.ExportTypeChecker

/**
 * 调试工具开关变更监听的生命周期观察者, 销毁时解注册
 */
class DebugToolsSwitchDidUpdateObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Unregister is called with null rather than a listener when destroyed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            ExportTypeChecker.unregister(null)
        }
    }
}
