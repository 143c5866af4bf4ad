/*
 * Drives the transition panel under Robolectric on an editor started with two pictures. The test
 * picks an item in the panel's list, then checks three things. First, the first clip of the main
 * track gets that option as its outgoing transition. Second, the video engine's task for that clip
 * reports the same option and holds a matching instruction on its element. Third, the confirmed
 * step comes off with undo. The history view model is released in the finally block even when an
 * assertion fails.
 */
package com.ixsatix.video.clip.edit.view.panel.transition

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditTransitionFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aTransitionPickedBetweenTwoClipsLandsOnTheFirstAndUndoTakesItOff() {
        val activity = startEditor(listOf(folder.png("a.png"), folder.png("b.png"))).get()
        val viewModel = activity.editViewModel()
        try {
            // The time line's button between the two clips opens the panel on the first.
            val panel = EditTransitionFragment.newInstance(0)
            activity.showFragment(panel)
            // The fragment must be resumed before requireView is called, or no view exists yet.
            idleUntil { panel.isResumed }
            val list = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Robolectric runs no layout pass by itself. The list is measured and laid out by
            // hand, and the 4000-pixel width makes sure the row at position 3 is bound, so
            // findViewHolderForAdapterPosition does not return null.
            list.measure(0, 0)
            list.layout(0, 0, 4000, 400)

            // The fade (the fourth item) goes on the first clip's end.
            list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
            // Idling the main looper lets anything the click posted run before the view model is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Transition.Option.FADE, (viewModel.mainTrackViewModel.elements[0] as TransitionCapable).transitionOut?.option)
            // It reaches the engine: the clip's task plays it out through a transition instruction on its element.
            val task = viewModel.videoEngine.tasks[viewModel.mainTrackViewModel.elements[0].uuid]!!
            assertEquals(Transition.Option.FADE, task.transitionOut.getTransition()?.option)
            // The instruction's id must resolve on the task's own element, not just exist on the
            // transition.
            assertNotNull(task.element.getInstruction(task.transitionOut.transitionInstruction!!.id))

            confirmStep(panel, viewModel)
            // The predicate passed to undoStep is the state expected once the step is undone: no
            // outgoing transition left on the first clip.
            undoStep(viewModel) { (viewModel.mainTrackViewModel.elements[0] as TransitionCapable).transitionOut == null }
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
