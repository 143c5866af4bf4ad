/*
 * Sends push-message broadcasts with the action the receiver listens for, runs the main looper so
 * the receiver's work completes, then reads what the notification manager holds. The last test
 * skips the broadcast and calls ManualNotice.parse directly on JSON payloads. The notification
 * checks depend on the looper being idled after each broadcast.
 */
package com.huaban.android.br

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.huaban.android.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The push receiver as the manifest registers it: a pushed message becomes a notification for the
 * oldest app's main screen (its tap: MainActivityTest).
 */
@RunWith(RobolectricTestRunner::class)
class BaiduPushBRTest {

    /**
     * A getter, so each access asks Robolectric for the current test's application instead of
     * keeping one captured at construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun pushedMessageBecomesANotification() {
        context.sendBroadcast(Intent("com.baidu.android.pushservice.action.MESSAGE")
            .putExtra("message_string",
                """{"title":"New pins","content":"3 boards updated","action_url":"huaban://mobile/pins/42"}"""))
        // The broadcast is delivered on the main looper, so it is idled before the notification
        // manager is read.
        shadowOf(Looper.getMainLooper()).idle()

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails the test if the message produced no notification or more than one.
        val notification = shadowOf(nm).allNotifications.single()
        assertEquals("New pins", shadowOf(notification).contentTitle)
        assertEquals("3 boards updated", shadowOf(notification).contentText)
        // The tap target is read from the pending intent's saved intent: its component must name
        // MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun pushedInAppUrlWithoutAnIdStillBecomesANotification() {
        context.sendBroadcast(Intent("com.baidu.android.pushservice.action.MESSAGE")
            .putExtra("message_string", """{"title":"Hello","content":"c","action_url":"huaban://mobile/home"}"""))
        // An in-app URL with no id after the path still reaches the notification step.
        shadowOf(Looper.getMainLooper()).idle()

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Hello", shadowOf(shadowOf(nm).allNotifications.single()).contentTitle)
    }

    @Test
    fun noticeSplitsItsInAppUrl() {
        val pins = ManualNotice.parse("""{"title":"t","content":"c","action_url":"huaban://mobile/pins/42"}""")
        assertEquals(true, pins.isPinsAction)
        assertEquals("42", pins.mActionContent)
        val web = ManualNotice.parse("""{"title":"t","content":"c","action_url":"http://example.org/x"}""")
        assertEquals(true, web.isAHttpUrl)
        assertEquals(false, web.isPinsAction)
        // A payload missing a key gives the default notice.
        assertEquals("Title", ManualNotice.parse("""{"title":"only"}""").mTitle)
    }
}
