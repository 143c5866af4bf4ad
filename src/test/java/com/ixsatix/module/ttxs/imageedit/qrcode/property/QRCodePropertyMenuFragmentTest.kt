/*
 * Opens the property bar of a QR code group built at 300 pixels and taps one of its items. It then
 * waits until the fake media provider, registered under MediaStore.AUTHORITY, lists an image. The
 * saved file is drawn onto white and decoded with zxing; it must be 300x300 and read back as the
 * group's message. album re-queries the DATA column on each call, so it sees rows inserted after
 * the tap.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.property

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeModelBuilder
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.FakeMediaProvider

/** A QR code's property bar: its download puts the code's picture in the album (Robolectric's media store as the device's). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class QRCodePropertyMenuFragmentTest {

    /**
     * openPropertyBarOf is called on this per-test folder, which JUnit deletes after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theDownloadPutsTheCodesPictureInTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        // Registers FakeMediaProvider for MediaStore's authority, so the download's insert and the
        // album query below reach the same store.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        // The !! makes a null cursor fail the test. Each row's single column is the saved file's
        // path.
        fun album() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        val activity = folder.openPropertyBarOf(QRCodeModelBuilder.build("https://example.org/one", 300f))

        activity.tapPropertyItem(114)
        // The save completes later than the tap, so the test waits for the first row instead of
        // reading the store right away.
        waitUntil { album().isNotEmpty() }

        // the picture read as a code, laid on white (the code's own background may be transparent)
        val code = BitmapFactory.decodeFile(album().single())
        // Drawing onto an opaque white page turns transparent pixels white. Left transparent,
        // their zero RGB would read as black luminance and hide the code from the binarizer.
        val page = Bitmap.createBitmap(code.width, code.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(page).drawBitmap(code, 0f, 0f, null)
        val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
        // QRCodeReader needs a binarized bitmap, so HybridBinarizer thresholds the luminance of
        // the page's ARGB pixels.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(page.width, page.height, pixels))))
        assertEquals(300 to 300, code.width to code.height)
        assertEquals("https://example.org/one", read.text)
    }
}
