/*
 * Round-trips a ClipModel through toJson and createFromJson. It checks that each element comes
 * back as the model class its type names, in the same order and with the same uuid. It also checks
 * that a type the reader does not know aborts the whole read with a JsonParseException rather than
 * being skipped.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.video.clip.edit.model.extension.getPaths
import com.google.gson.JsonParseException
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClipModelJsonTest {

    @get:Rule
    val folder = TemporaryFolder()


    @Test
    fun aSavedClipIsReadBackWithItsElementsAsTheirOwnModels() {
        val clip = ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png")))
        // An audio element is appended after the two pictures, so the reader must tell element
        // classes apart by type within one list.
        clip.layouts[0].elements.add(AudioElement().apply { type = AudioElement.TYPE; url = "/sdcard/music.mp3"; uuid = "m" })

        val read = ClipModel.createFromJson(clip.toJson())

        val elements = read.layouts[0].elements
        // Comparing the classes as an ordered list also checks that the elements keep their order.
        assertEquals(listOf(ImageBoxElementModel::class.java, ImageBoxElementModel::class.java, AudioElement::class.java), elements.map { it.javaClass })
        assertEquals(clip.getPaths(), read.getPaths())
        assertEquals(clip.layouts[0].elements.map { it.uuid }, elements.map { it.uuid })
    }

    @Test(expected = JsonParseException::class)
    fun anElementOfAnUnknownTypeFailsTheRead() {
        val clip = ClipModel.create(listOf(folder.png("a.png")))
        // Only the type string is changed; the rest of the element is still a valid picture.
        clip.layouts[0].elements[0].type = "hologram"
        ClipModel.createFromJson(clip.toJson())
    }
}
