package checker

import android.os.SystemClock

/** Lets an editor open once for a double tap: a second call within half a second is refused. */
object ExportTypeChecker {
    private const val INTERVAL_MS = 500L

    private var lastAllowed = -INTERVAL_MS

    @JvmStatic
    fun isAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastAllowed < INTERVAL_MS) {
            return false
        }
        lastAllowed = now
        return true
    }
}
