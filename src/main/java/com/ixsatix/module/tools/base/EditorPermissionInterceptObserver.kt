/*
 * Lifecycle observer that calls EditorPermissionInterceptor.release with null once its owner
 * reaches ON_DESTROY and ignores every other event.
 */
package com.ixsatix.module.tools.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 事件拦截生命周期观察者
 */
class EditorPermissionInterceptObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> EditorPermissionInterceptor.release(null)
            else -> {}
        }
    }
}
