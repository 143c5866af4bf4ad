/*
 * Creates, copies, splits and replaces audio coats on the Audio track, registering each result
 * through the inherited addElement, attachElement, insertElement or removeElement calls. addAudio
 * builds a RecordCoat for Type.Record and a DubCoat for every other type. addMusic and
 * replaceWithNewMusic both go through createAudio, which builds a MusicCoatImpl of kind MUSIC for
 * Type.Music and SOUND otherwise. A split shortens the original in place and attaches a duplicate
 * covering the rest, with both pieces on one row.
 */
package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoatImpl
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat
import com.ixsatix.video.clip.edit.coat.element.audio.DubCoat
import com.ixsatix.video.clip.edit.coat.element.audio.RecordCoat
import java.util.UUID

class AudioTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Audio) {

    /**
     * Only Record and Music are tested directly in the add methods; Dub and Sound fall to the else
     * branches.
     */
    enum class Type {
        Record, //录音
        Dub, //配音
        Music, //音乐
        Sound, //音效
    }

    fun addAudio(
        title: String,
        source: String,
        start: Long,
        type: Type
    ): AudioCoat {

        return when (type) {
            Type.Record -> {
                RecordCoat(source, start)
            }
            else -> {
                DubCoat(source, start)
            }
        }.also {
            it.title = title
            addElement(it)
        }
    }

    /**
     * A fresh random UUID string goes to duplicate, and the as cast throws ClassCastException if
     * duplicate returns something other than an AudioCoat.
     */
    fun copyAudio(element: AudioCoat): AudioCoat {
        return element.duplicate(
            UUID.randomUUID().toString()
        ).also {
            addElement(it)
        } as AudioCoat
    }

    fun splitAudio(
        element: AudioCoat,
        time: Long,
        title: String?
    ): AudioCoat? {
        // Example: start 1000, end 2000 and time 1500 give left 1500 - 1000 - 1 = 499 and right
        // 500. Both reach 30, so the split goes ahead. A piece under 30 on either side returns
        // null with nothing changed.
        val leftDuration = time - element.start - 1L
        val rightDuration = element.end - time
        if (leftDuration < 30L || rightDuration < 30L) {
            return null
        }
        // The original is shortened before duplicate is called. The copy then gets the split time
        // as start, its selfStart moved on by the left length, and the right length as duration.
        element.duration = leftDuration
        return element.duplicate(UUID.randomUUID().toString()).also {
            it.start = time
            it.selfStart += leftDuration
            it.duration = rightDuration
            it.row = element.row
            // A null title keeps whatever title the duplicate carries.
            if (title != null) {
                it.element.title = title
            }
            attachElement(it)
        } as? AudioCoat
    }

    fun replaceWithNewMusic(
        oldElement: MusicCoat,
        start: Long,
        source: String,
        sourceDuration: Long,
        title: String,
        type: Type,
        extraDuration: Long?
    ): MusicCoat {
        return createAudio(
            start, source, sourceDuration, title, type, extraDuration
        ).also {
            // The new coat takes the old row before the old coat is removed, and removal happens
            // before the new coat is attached.
            it.row = oldElement.row
            removeElement(oldElement)
            attachElement(it)
        }
    }

    fun replaceMusic(
        oldElement: MusicCoat,
        newElement: MusicCoat
    ): MusicCoat {
        // Unlike replaceWithNewMusic, no row is copied here; newElement keeps whatever row it
        // already has.
        removeElement(oldElement)
        attachElement(newElement)
        return newElement
    }

    fun addMusic(
        start: Long,
        source: String,
        sourceDuration: Long,
        title: String,
        type: Type
    ): MusicCoat {
        return createAudio(
            start, source, sourceDuration, title, type
        ).also {
            addElement(it)
        }
    }

    private fun createAudio(
        start: Long,
        source: String,
        sourceDuration: Long,
        title: String,
        type: Type,
        extraDuration: Long? = null
    ): MusicCoat {
        return when (type) {
            Type.Music -> {
                // extraDuration, when given, overrides the duration only for Type.Music; sound
                // coats ignore it.
                MusicCoatImpl(source, sourceDuration, MusicCoat.Type.MUSIC).also {
                    if (extraDuration != null) {
                        it.duration = extraDuration
                    }
                }
            }
            else -> {
                MusicCoatImpl(source, sourceDuration, MusicCoat.Type.SOUND)
            }
        }.also {
            it.title = title
            // initStart runs after the title is set and before the coat reaches any track call.
            it.initStart(start)
        }
    }

    fun placeMusic(item: MusicCoat, start: Long, duration: Long, moving: Boolean) {
        item.selfStart = start
        item.duration = duration
        // Only a move re-inserts the item; otherwise only its selfStart and duration change in
        // place.
        if (moving) {
            insertElement(item)
        }
    }
}
