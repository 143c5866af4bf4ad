/*
 * Opens the image editor on a page, adds a QR code group element and starts the QR code editor for
 * a result through its own entry point. It then delivers the answer through Robolectric's shadow
 * of the activity. The check collects every QR code group on the page and expects exactly one
 * message, the new one, so the edited code replaced the old one rather than being added beside it.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import android.app.Activity
import android.content.Intent
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeModelBuilder
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeEditActivity
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeEditPresenter
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The QR code editor's answer (request 555) to the image editor: the edited code takes the place of the one on the page. */
@RunWith(RobolectricTestRunner::class)
class QRCodeResultInterceptTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theEditedCodeTakesThePlaceOfTheCodeOnThePage() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        manager.openQrcode()
        val code = QRCodeModelBuilder.build("https://example.org/card", 20f)
        manager.currentEditor.addElement(code)
        ShadowLooper.idleMainLooper()
        QRCodeEditActivity.startEditNoResource(activity, code, false, 555)
        // The recorded startActivityForResult intent, which receiveResult needs in order to route
        // the answer back to the same request.
        val edit = shadowOf(activity).nextStartedActivityForResult

        // A clone of the code with only its message changed, sent back under the extra key
        // qrcode_model.
        val edited = (code.clone() as QRCodeGroupElementModel).also { QRCodeEditPresenter().setMessage(it, "https://example.org/new") }
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("qrcode_model", edited))
        // The result is applied through posted work, so the looper is idled before the page is
        // read.
        ShadowLooper.idleMainLooper()

        val codes = manager.currentEditor.getAllElements(false).filterIsInstance<QRCodeGroupElementModel>()
        assertEquals(listOf("https://example.org/new"), codes.map { QRCodeEditPresenter().getMessage(it) })
    }
}
