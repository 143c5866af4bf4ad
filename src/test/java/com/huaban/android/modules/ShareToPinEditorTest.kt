/*
 * Sends two cached image files to the share activity as a multi-image share intent, the way
 * another app's share sheet would. It then checks that the share activity starts the pin editor
 * for a result, passing the files' paths in order, a default description and a fixed request code,
 * and then finishes itself.
 */
package com.huaban.android.modules

import android.content.Intent
import android.net.Uri
import com.huaban.android.R
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.modules.share.ShareToHuabanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.startApp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareToPinEditorTest {

    @Test
    fun imagesSharedToTheAppOpenThePinEditorWithTheirFiles() {
        val main = startApp()
        // Writes two small files into the cache so that the shared URIs point at real files.
        val files = listOf("a", "b").map { File(main.cacheDir, "$it.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        // What another app's share sheet sends.
        val shared = Intent(Intent.ACTION_SEND_MULTIPLE).setClass(main, ShareToHuabanActivity::class.java).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { Uri.fromFile(it) }))
        val share = Robolectric.buildActivity(ShareToHuabanActivity::class.java, shared).setup().get()

        val editor = shadowOf(share).nextStartedActivityForResult
        assertEquals(CreatePinActivity::class.java.name, editor.intent.component?.className)
        // The request code sits one above the editor's re-pick code.
        assertEquals(CreatePinActivity.REQUEST_REPICK_IMAGE + 1, editor.requestCode)
        // The file URIs arrive in the editor as plain paths, in the order they were shared.
        assertEquals(files.map { it.path }, editor.intent.getStringArrayListExtra("key_image_files"))
        assertEquals(share.getString(R.string.share_to_huaban_desc), editor.intent.getStringExtra("key_description"))
        assertTrue(share.isFinishing)
    }
}
