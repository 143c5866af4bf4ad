package com.ixsatix.video.clip.edit.model

import com.ixsatix.video.clip.edit.model.media.element.graphic.SubtitleAuto
import org.junit.Assert.assertEquals
import org.junit.Test

class EditModelTest {

    /** The draft copy goes through the model's own JSON, auto captions (with their float paddings) included. */
    @Test
    fun aModelWithAutoCaptionsIsCopiedThroughItsJson() {
        val model = EditModel(subtitleAutoTrack = mutableListOf(SubtitleAuto().apply { attachUUID = "clip-1"; speed = 2f }))
        val copy = model.deepCopy()
        assertEquals("clip-1", copy.subtitleAutoTrack[0].attachUUID)
        assertEquals(2f, copy.subtitleAutoTrack[0].speed, 0f)
    }
}
