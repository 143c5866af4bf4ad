/*
 * Keeps the screen on, or lets it turn off, for the activity last passed to setActivity by
 * toggling FLAG_KEEP_SCREEN_ON on its window. getState and applyMessage throw NoActivityException
 * until a non-null activity is set. Passing null detaches it again.
 */
package app.wakelock

import android.app.Activity
import android.view.WindowManager
import dev.fluttercommunity.plus.wakelock.NoActivityException
import unnamed.IsEnabledMessage
import unnamed.ToggleMessage

internal class WakelockHandler {
    private var activity: Activity? = null

    /**
     * Callers must check activity for null first. The value is read from the window's current
     * layout flags.
     */
    private val isKeepScreenOn: Boolean
        get() {
            val window = activity!!.window
            return (window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
        }

    @Throws(NoActivityException::class)
    fun getState(): IsEnabledMessage {
        if (activity == null) {
            throw NoActivityException()
        }

        return IsEnabledMessage(isKeepScreenOn)
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    @Throws(NoActivityException::class)
    fun applyMessage(message: ToggleMessage) {
        val currentActivity = activity ?: throw NoActivityException()

        val isCurrentlyEnabled = isKeepScreenOn
        // The flag changes only when it differs from the requested state; for example, enable=true
        // with the flag already set does nothing. A null enable throws at the !!.
        if (message.enable!! && !isCurrentlyEnabled) {
            currentActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else if (!message.enable!! && isCurrentlyEnabled) {
            currentActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
