package com.ixsatix.module.ttxs.imageedit.qrcode.edit

import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeModelBuilder
import com.ixsatix.painter.editor.renderer.QRCodeGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QRCodeEditPresenterTest {

    /** The QR code editor's note, avatar and shape go into the group's meta info the generator draws from; the message stays. */
    @Test
    fun editsLandWhereTheGeneratorReads() {
        val group = QRCodeModelBuilder.build("https://example.org/card", 540f)
        val presenter = QRCodeEditPresenter()

        presenter.setName(group, "My card")
        presenter.setIconUrl(group, "/sdcard/avatar.png")
        presenter.setIconShape(group, "round")

        val info = QRCodeGenerator.QRCodeInfo(group.metaInfo)
        assertEquals("My card", info.name)
        assertEquals("/sdcard/avatar.png", info.iconUrl)
        assertEquals("round", info.iconShape)
        assertEquals("https://example.org/card", presenter.getMessage(group))

        // Taking the avatar away drops its shape from what is drawn.
        presenter.setIconShape(group, null)
        assertNull(QRCodeGenerator.QRCodeInfo(group.metaInfo).iconShape)
        assertEquals("My card", presenter.getName(group))
    }
}
