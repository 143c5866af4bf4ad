package com.ixsatix.module.ttxs.imageedit.qrcode

import com.ixsatix.painter.editor.renderer.QRCodeGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QRCodeModelBuilderTest {

    /** A recognized code becomes a square group that the generator can draw: its message and its QRCODE box. */
    @Test
    fun buildsAGroupTheGeneratorDraws() {
        val group = QRCodeModelBuilder.build("https://example.org/card", 540f)

        assertEquals("https://example.org/card", QRCodeGenerator.QRCodeInfo(group.metaInfo).message)
        val codeBox = QRCodeGenerator.getQRCodeImageBoxElementModel(group)
        assertNotNull(codeBox)
        assertEquals(540f, codeBox!!.width, 0f)
        assertEquals(540f, group.height, 0f)
    }
}
