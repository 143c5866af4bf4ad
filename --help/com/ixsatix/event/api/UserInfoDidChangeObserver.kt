package com.ixsatix.event.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import eventbus.ExportTypeChecker

/**
 * 用户信息变更监听的生命周期观察者, 销毁时解注册
 */
class UserInfoDidChangeObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Passes null rather than a listener, unlike HalfScreenPickerDidDeleteObserver, which
        // removes its own.
        if (event == Lifecycle.Event.ON_DESTROY) {
            ExportTypeChecker.unregister(null)
        }
    }
}
