package com.ixsatix.video.clip.edit

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.viewmodel.EditHistoryViewModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.sdk.KeyValueStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import router.nextStartedActivity
import java.time.Duration

/**
 * Starts the editor as the app does on picked media: a draft made from [paths] and saved, opened through
 * OpenVideoEditManager on [tab]; the started EditActivity once its draft is loaded and shown.
 */
fun startEditor(paths: List<String>, tab: Int = 0): ActivityController<EditActivity> {
    // The editor is reached after the privacy policy is agreed to.
    PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getApplication())
    val history = runBlocking { History.create(paths) }
    history.save()
    // The panels' guide shows on the first open only: it is seen.
    KeyValueStore.putBoolean("video_guide", true)
    shadowOf(IxsatixApplication.getApplication()).clearNextStartedActivities()
    assertTrue(runBlocking { OpenVideoEditManager.openEditActivity(IxsatixApplication.getApplication(), history.id, tab, isFromHistory = false) })
    val controller = Robolectric.buildActivity(EditActivity::class.java, nextStartedActivity()).setup()
    awaitMain { controller.get().isFinishing || controller.get().editViewModel().run { isInitialized() && mainTrackViewModel.elements.isNotEmpty() } }
    return controller
}

/** The editor's view model, as its panels get it. */
fun EditActivity.editViewModel(): EditViewModel = ViewModelProvider(this)[EditViewModel::class.java]

/** Runs the main looper until [done] (the editor's work hops between the main thread and IO), for up to 20 s. */
fun awaitMain(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 20_000L
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10L)
    }
    assertTrue(done())
}

/** The editor's undo, as its button runs it; see [redoShowingItsHint]. */
fun EditHistoryViewModel.undoShowingItsHint(): Job = travel(historyIndex.takeIf { it > 0 }) { undo(null) }

/**
 * The editor's redo, as its button runs it. The step's hint toast is built on another thread: it is waited for, so
 * that it shows in this test and not during the next one's start.
 */
fun EditHistoryViewModel.redoShowingItsHint(): Job = travel(historyIndex + 1) { redo(null) }

private fun EditHistoryViewModel.travel(hintAt: Int?, step: () -> Job): Job {
    val hinted = (hintAt?.let { historyList.getOrNull(it) }?.second ?: 0) != 0
    val shown = ShadowToast.shownToastCount()
    return step().also { if (hinted) awaitMain { ShadowToast.shownToastCount() > shown } }
}

/** A finger put down on [view] (the screen unless given) at the first point, moved through the others and lifted. */
fun EditActivity.touch(vararg points: Pair<Float, Float>, view: View = window.decorView) {
    val down = SystemClock.uptimeMillis()
    points.forEachIndexed { i, (x, y) ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, x, y, 0))
    }
    val (x, y) = points.last()
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * points.size, MotionEvent.ACTION_UP, x, y, 0))
    // A fling the finger left goes on until it stops.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}

/** A timeline item's trim [handle] caught by a finger on [view] near the handle's left edge, where it shows, and drawn [by] px to the left. */
fun EditActivity.dragLeft(handle: View, by: Int, view: View = window.decorView) {
    val shown = Rect().also { assertTrue(handle.getGlobalVisibleRect(it)) }
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val (x, y) = shown.left + 2f - at[0] to shown.exactCenterY() - at[1]
    touch(x to y, x - by / 2 to y, x - by to y, view = view)
}
