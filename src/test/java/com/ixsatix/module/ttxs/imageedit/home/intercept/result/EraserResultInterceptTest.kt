package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.answerFlutterPage
import com.ixsatix.module.ttxs.imageedit.keepFlutterRoutes
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.stopPlayingDart

/**
 * A selected picture's 消除笔 opens the AI erasure page (request 9197): its save puts the erased file into the picture;
 * left with no result, the picture stays.
 */
@RunWith(RobolectricTestRunner::class)
class EraserResultInterceptTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun stopDart() = stopPlayingDart()

    /** The picture's url once its erasure page closed, having posted its save with [erased] (null: left with none). */
    private fun erase(erased: String?): Pair<String, String?> {
        val picture = folder.png("picture.png")
        val image = ImageBoxElementModel().apply { url = picture; setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val editor = folder.openPropertyBarOf(image)
        val routes = keepFlutterRoutes()
        editor.tapPropertyItem(6)

        editor.answerFlutterPage(routes, "/image_inpaint", "erasure",
            erased?.let { mapOf("resultImagePath" to it, "resultImageUrl" to "https://img.example.test/picture.png") })
        return picture to (editor.getEditorManager()!!.currentEditor.findElement(image) as ImageBoxElementModel).url
    }

    @Test
    fun theErasurePagesSavePutsTheErasedFileIntoThePicture() {
        val erased = folder.png("erased.png")
        assertEquals(erased, erase(erased).second)
    }

    @Test
    fun theErasurePageLeftWithNoResultLeavesThePicture() {
        val (picture, url) = erase(null)
        assertEquals(picture, url)
    }
}
