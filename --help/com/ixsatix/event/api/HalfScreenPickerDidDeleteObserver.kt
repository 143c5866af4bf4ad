package com.ixsatix.event.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import eventbus.ExportTypeChecker

/**
 * 半屏图片选择器删除监听的生命周期观察者, 销毁时解注册该监听器
 */
class HalfScreenPickerDidDeleteObserver(private val listener:DesignMobileEventApi.DidDeleteListener) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Removes only the listener this observer was built with, so each registration needs its
        // own observer.
        if (event == Lifecycle.Event.ON_DESTROY) {
            ExportTypeChecker.unregister(listener)
        }
    }
}
