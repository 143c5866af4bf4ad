package com.ixsatix.module.ttxs.imageedit.qrcode.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeModelBuilder
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The QR code editor as the QR code panel opens it (request 555): a new link from the message form and a typed note go
 * onto the code, and confirm hands the code back at its own size, drawn to a picture file.
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeEditActivityTest {

    @Test
    fun aNewLinkAndANoteGoOntoTheCodeHandedBackOnConfirm() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        QRCodeEditActivity.startEditNoResource(host, QRCodeModelBuilder.build("https://example.org/card", 540f), false, 555)
        val activity = Robolectric.buildActivity(QRCodeEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        activity.findViewById<View>(R.id.tv_qrcode_link).performClick()
        val form = shadowOf(activity).nextStartedActivityForResult
        assertEquals(666, form.requestCode)
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, Intent().putExtra("qrcode_msg", "https://example.org/new"))
        activity.findViewById<EditText>(R.id.et_qrcode_note).setText("My card")
        // Confirm takes the code once it shows (it is drawn off the main thread).
        waitUntil { activity.findViewById<ImageView>(R.id.iv_qrcode_result_pic).drawable != null }
        activity.findViewById<View>(R.id.tv_qrcode_confirm).performClick()
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val code = shadowOf(activity).resultIntent.getSerializableExtra("qrcode_model") as QRCodeGroupElementModel
        val presenter = QRCodeEditPresenter()
        assertEquals("https://example.org/new", presenter.getMessage(code))
        assertEquals("My card", presenter.getName(code))
        assertEquals(540f, code.width, 0.5f)
        assertTrue(File(code.imageUrl).isFile)
    }
}
