/*
 * Exercises AudioTrackCoat over an ElementsCoatImpl built on the first layout of a one-picture
 * clip. Music is added, split at a time within it, its right part replaced by a sound, and the
 * left part copied. Each step is checked on the returned coats and also on the layout's element
 * list, which the track's edits change.
 */
package com.ixsatix.video.clip.edit.coat.track

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioTrackCoatTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun musicIsAddedSplitAndReplacedOnTheAudioTrack() {
        val png = File(folder.root, "a.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val layout = ClipModel.create(listOf(png.absolutePath)).layouts[0]
        // The coat's bounds span the whole layout, taken from the layout's own width and height.
        val elementsCoat = ElementsCoatImpl(layout, RectF(0f, 0f, layout.width, layout.height), BusinessMode.NORMAL)
        val track = AudioTrackCoat(elementsCoat)

        // The music starts at 200 ms and lasts 3000 ms, so it ends at 3200 ms.
        val song = track.addMusic(200L, "/music/song.mp3", 3000L, "song", AudioTrackCoat.Type.Music)
        assertEquals(MusicCoat.Type.MUSIC, song.type)
        assertEquals(200L, song.start)
        assertEquals(3000L, song.duration)
        assertEquals("/music/song.mp3", song.path)

        // The left part ends 1 ms before the cut; the right part plays on where the left stops.
        val right = track.splitAudio(song, 1200L, "song 2")!!
        // Worked: the cut at 1200 lies 1000 ms into music that starts at 200, so the left keeps
        // 1000 - 1 = 999 ms. The right runs from 1200 to the old end 3200, which is 2000 ms, and
        // starts 999 ms into the file.
        assertEquals(999L, song.duration)
        assertEquals(1200L, right.start)
        assertEquals(999L, right.selfStart)
        assertEquals(2000L, right.duration)
        assertEquals("song 2", right.title)
        assertEquals(song.row, right.row)
        assertTrue(right is MusicCoat)

        // A sound takes the replaced music's row; the old one leaves the layout.
        val sound = track.replaceWithNewMusic(right as MusicCoat, 1200L, "/music/bell.mp3", 500L, "bell", AudioTrackCoat.Type.Sound, null)
        // The replacement is a 500 ms sound placed at 1200 ms, and its type follows
        // AudioTrackCoat.Type.Sound.
        assertEquals(MusicCoat.Type.SOUND, sound.type)
        assertEquals(right.row, sound.row)
        assertFalse(layout.elements.contains(right.element))
        // The track now lists the left music part and then the sound; the replaced right part is
        // gone from the track as well as from the layout.
        assertEquals(listOf(song, sound), track.getElements())

        // A copy overlaps the original, so it goes to another row.
        val copy = track.copyAudio(song)
        // Only the row is compared here; the copy's start and duration are not checked.
        assertNotEquals(song.row, copy.row)
    }
}
