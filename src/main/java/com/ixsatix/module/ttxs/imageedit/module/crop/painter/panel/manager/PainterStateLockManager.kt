/*
 * Tracks two flags for the painter canvas: a plain lock that lock and unlock set directly, and a
 * delayed lock that lockDelayed sets and unlockAfterDelay clears 100 ms later through a UIHandler
 * post. isLockedOrDelayed reports true if either flag is set.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager

import handler.UIHandler

/**
 * Desc: 画布状态锁定管理类
 */
class PainterStateLockManager {

    private val handler by lazy { UIHandler(this) }

    /**
     * 锁定状态
     */
    private var locked = false

    /**
     * 延迟锁定状态
     */
    private var delayLocked = false

    private companion object {
        fun releaseDelayLock(manager: PainterStateLockManager) {
            manager.delayLocked = false
        }
    }

    /**
     * 判断当前是否被锁定(仅锁定状态)
     */
    fun isLocked() = locked

    /**
     * 判断当前是否被锁定(锁定、延迟锁定状态)
     */
    fun isLockedOrDelayed() = delayLocked || locked

    /**
     * 锁定操作
     */
    fun lock() {
        locked = true
    }

    fun unlock() {
        locked = false
    }

    /**
     * 延迟锁定操作(调用unlockAfterDelay后100毫秒解锁,即失效)
     */
    fun lockDelayed() {
        delayLocked = true
    }

    /**
     * 100毫秒后解锁延迟锁定状态
     */
    fun unlockAfterDelay() {
        if (delayLocked) {
            // Posts only while the delayed flag is set. A pending post still clears a lockDelayed
            // made within its 100 ms window.
            handler.postDelayed({ releaseDelayLock(this) }, 100)
        }
    }
}
