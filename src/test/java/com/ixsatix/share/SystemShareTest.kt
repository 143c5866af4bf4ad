/*
 * Drives the system share path end to end under Robolectric. A small file is written to the app's
 * files folder and sent through the dispatcher's share route. The test then reads back the chooser
 * intent that the top activity started. It requires a chooser wrapping an ACTION_SEND with the PNG
 * type, and a content URI under the app's FileProvider authority that opens back to the file's
 * three bytes.
 */
package com.ixsatix.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.activity.TopActivityManager
import app.bridge2.BridgeDispatcher
import com.ixsatix.share.launch.ShareLaunch
import com.ixsatix.share.utils.SocialShareProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemShareTest {

    @Test
    fun sharingAnImageToSystemOpensTheChooserWithTheFilesContentUri() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The activity is registered as the top one before dispatch, because the chooser is later
        // read from the activities this activity started.
        TopActivityManager.add(activity)
        ShareLaunch().init(app)
        val image = File(app.filesDir, "shared.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        var reply: Map<String, Any?>? = null
        BridgeDispatcher.dispatch(
            "GNB_share/shareToSystem",
            mapOf("params" to mapOf("paths" to listOf(image.absolutePath)))
        ) { reply = it }
        // The reply and the chooser start may be posted to the main looper, so idling runs them
        // before the assertions.
        ShadowLooper.idleMainLooper()

        assertNotNull(reply)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals(SocialShareProvider.getFileProviderAuthority(app), uri.authority)
        // Reading three bytes through the content resolver shows the URI leads back to the written
        // file, not only that it has the right form.
        assertEquals(3, app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.size)
    }
}
