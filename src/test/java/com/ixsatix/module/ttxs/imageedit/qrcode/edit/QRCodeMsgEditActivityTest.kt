/*
 * Checks QRCodeMsgEditActivity as its start helper launches it with request 666, in the link form
 * (isLink true) and the other form. Each test rebuilds the activity from the intent the host
 * recorded. It then works the message EditText and the tip and generate buttons by id, and reads
 * the outcome off the activity's shadow. Generate finishes with RESULT_OK and the message under
 * qrcode_msg; an empty field leaves the activity open.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The QR code message editor as the QR code editor opens it (request 666): the link form's quick
 * inserts and "generate" hand back the typed message; an empty message is refused.
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeMsgEditActivityTest {

    /**
     * The FragmentActivity host records startActivityForResult on its shadow. The assertion pins
     * the request code that the caller matches the result against.
     */
    private fun open(isLink: Boolean): QRCodeMsgEditActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        QRCodeMsgEditActivity.start(host, 666, isLink)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(666, started.requestCode)
        return Robolectric.buildActivity(QRCodeMsgEditActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun theLinkFormHandsBackTheTypedLink() {
        val activity = open(true)
        val edit = activity.findViewById<EditText>(R.id.et_qrcode_msg)
        activity.findViewById<android.view.View>(R.id.tv_qrcode_msg_tip_https).performClick()
        activity.findViewById<android.view.View>(R.id.tv_qrcode_msg_tip_www).performClick()
        edit.text.append("example")
        // The cursor is moved to the end before the com tip is clicked, so that tip's text follows
        // the typed word.
        edit.setSelection(edit.length())
        activity.findViewById<android.view.View>(R.id.tv_qrcode_msg_tip_com).performClick()
        assertEquals("https://www.example.com", edit.text.toString())

        activity.findViewById<android.view.View>(R.id.btn_qrcode_msg_generate).performClick()

        val shadow = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("https://www.example.com", shadow.resultIntent.getStringExtra("qrcode_msg"))
    }

    @Test
    fun pasteInsertsTheClipboardAndAnEmptyMessageIsRefused() {
        val activity = open(true)
        // Generate on the empty field must leave the activity open, so an empty message produces
        // no result.
        activity.findViewById<android.view.View>(R.id.btn_qrcode_msg_generate).performClick()
        assertFalse(activity.isFinishing)

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has spaces on both sides, and the expected "hello" shows the text is trimmed
        // between paste and the result.
        clipboard.setPrimaryClip(ClipData.newPlainText("msg", " hello "))
        activity.findViewById<android.view.View>(R.id.tv_qrcode_msg_tip_paste).performClick()
        activity.findViewById<android.view.View>(R.id.btn_qrcode_msg_generate).performClick()
        assertEquals("hello", shadowOf(activity).resultIntent.getStringExtra("qrcode_msg"))
    }

    @Test
    fun theWechatFormHandsBackItsText() {
        // isLink false opens the other form, whose text is handed back as typed under the same
        // qrcode_msg key.
        val activity = open(false)
        activity.findViewById<EditText>(R.id.et_qrcode_msg).setText("wx-id")
        activity.findViewById<android.view.View>(R.id.btn_qrcode_msg_generate).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("wx-id", shadowOf(activity).resultIntent.getStringExtra("qrcode_msg"))
    }
}
