/*
 * Tests how a main-track clip's stage animations behave when the clip is split and when a custom
 * animation is set, all under Robolectric. Each test builds a clip from generated pictures and
 * saves it as a History row. It loads that row into an EditViewModel with a 400 by 300 canvas,
 * then edits the single main-track element through its Animatable capability. The editor's history
 * is released in a finally block, so every test ends that work even when an assertion fails.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.Rect
import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ClipAnimationsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds one clip element per picture name and saves the clip as history under a random id. It
     * loads the history inside runBlocking, so the main track's elements are ready when the method
     * returns.
     */
    private fun openEditor(vararg pictures: String): EditViewModel {
        val clip = ClipModel.create(pictures.map { folder.png(it) })
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        return editViewModel
    }

    /** A layer animation as a material gives it: its stage, timing and effects (none here). */
    private fun animation(stage: String) = Animation().apply {
        this.stage = stage
        duration = 500L
        unitDuration = 500L
        effects = mutableListOf()
    }

    @Test
    fun aSplitClipKeepsItsEnterAnimationOnTheFirstPartAndItsLeaveAnimationOnTheSecond() {
        val editViewModel = openEditor("a.png")
        val main = editViewModel.mainTrackViewModel
        try {
            val clip = main.elements.single() as Animatable
            clip.animationIn = animation("enter")
            clip.animationOut = animation("leave")
            // The playhead is paused halfway through the clip, so divide has a cut point inside it
            // with time on both sides.
            editViewModel.playerViewModel.pause(main.elements.single().let { it.start + it.duration / 2 })

            // divide returns true when it splits the clip, and the checks below read the editor's
            // current element as the new latter part.
            assertTrue(runBlocking { main.divide(main.elements.single()) })

            val latter = editViewModel.currentElement as Animatable
            // The original coat becomes the first part. It keeps the enter animation and loses the
            // leave animation, which moves to the latter part; the latter part gets no enter
            // animation.
            assertEquals("enter", clip.animationIn?.stage)
            assertNull(clip.animationOut)
            assertNull(latter.animationIn)
            assertEquals("leave", latter.animationOut?.stage)
        } finally {
            editViewModel.historyViewModel.release()
        }
    }

    @Test
    fun aCustomAnimationReplacesTheStageAnimations() {
        val editViewModel = openEditor("a.png")
        try {
            val clip = editViewModel.mainTrackViewModel.elements.single() as Animatable
            clip.animationIn = animation("enter")
            // Setting the custom animation clears the enter animation already set. Afterwards
            // animations lists only the custom one, so stage animations and a custom animation are
            // not held at the same time.
            clip.animationCustom = animation("custom")

            assertNull(clip.animationIn)
            assertEquals(listOf("custom"), clip.animations?.map { it.stage })
        } finally {
            editViewModel.historyViewModel.release()
        }
    }
}
