package com.ixsatix.event.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import eventbus.ExportTypeChecker

/**
 * 半屏图片选择器即将删除监听的生命周期观察者, 销毁时解注册
 */
class HalfScreenPickerWillDeleteObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Unregister is called with null, not a specific listener, on the owner's destruction.
        if (event == Lifecycle.Event.ON_DESTROY) {
            ExportTypeChecker.unregister(null)
        }
    }
}
