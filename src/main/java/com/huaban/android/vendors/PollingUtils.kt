/*
 * Drives a service with a repeating alarm: start schedules it and stop cancels it. Both build
 * their PendingIntent through pendingIntent, so stop must get the same class and action as start
 * for the alarm to be matched.
 */
package com.huaban.android.vendors

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

/**
 * Starts a service again and again, every given number of seconds, through the alarm manager, and
 * stops doing so.
 */
object PollingUtils {
    fun startPollingService(context: Context, seconds: Int, cls: Class<*>, action: String) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The first start is due at once, then every seconds × 1000 ms (60 gives 60000); the Long
        // factor keeps large counts from overflowing Int, and ELAPSED_REALTIME doesn't wake a
        // sleeping device.
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000L,
                pendingIntent(context, cls, action))
    }

    fun stopPollingService(context: Context, cls: Class<*>, action: String) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarms.cancel(pendingIntent(context, cls, action))
    }

    private fun pendingIntent(context: Context, cls: Class<*>, action: String): PendingIntent =
            PendingIntent.getService(context, 0, Intent(context, cls).setAction(action),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
