package com.ixsatix.module.ttxs.imageedit.util

/**
 * The save guard of the editor's works: while it is active, background saves wait, a work that has
 * a server id is not uploaded again, and a save of a work without one shows the guard instead; a
 * shown guard blocks the next upload once (the approval step lets it go). Nothing in the tree turns
 * it on: it starts off.
 */
object ExportGuard {

    @JvmStatic
    var isGuardActive = false
        private set

    private var blocked = false

    @JvmStatic
    fun isBlocked(): Boolean = blocked

    @JvmStatic
    fun reset() {
        blocked = false
    }

    @JvmStatic
    fun showGuard() {
        blocked = true
    }
}
