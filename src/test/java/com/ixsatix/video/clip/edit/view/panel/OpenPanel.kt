package com.ixsatix.video.clip.edit.view.panel

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceFragment
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.main.TargetDurationAdapter
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, its clock moving, until [done] holds (20 s at most). */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
    assertTrue(done())
}

/**
 * The editor's view model on a stored history of [clip], loaded into a 400 x 300 preview, in a plain activity that shows
 * [panel]; opened on the first clip when [clipChosen] (as after a tap on it).
 */
fun openPanel(clip: ClipModel, panel: Fragment, clipChosen: Boolean = false): EditViewModel {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
    val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
    runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
    if (clipChosen) viewModel.currentElement = viewModel.mainTrackViewModel.elements.first()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
    return viewModel
}

/** [coat] chosen in the editor [activity], and the entry of its option bar that [which] picks tapped. */
fun tapOptionOf(activity: FragmentActivity, coat: ElementCoat, which: (CoatOption) -> Boolean) {
    ViewModelProvider(activity)[EditViewModel::class.java].currentElement = coat
    shadowOf(Looper.getMainLooper()).idle()
    val options = activity.findViewById<View>(R.id.optionView).findViewById<RecyclerView>(R.id.recyclerView)
    options.measure(0, 0)
    options.layout(0, 0, 3000, 200)
    options.findViewHolderForAdapterPosition(coat.options!!.indexOfFirst(which))!!.itemView.performClick()
}

/** In the clip editor [editor], taps the bottom tab [type], then what [opens] its panel; the panel [P] once it shows, given the store's pick [id] as one more edit step. */
inline fun <reified P : ImageMarkBaseFragment<*, *>> pickInPanel(editor: EditActivity, type: EditBottomTabView.Type, id: Long, opens: () -> Unit = {}): P {
    val history = editor.editViewModel().historyViewModel
    val step = history.historyIndex + 1
    val tab = editor.findViewById<EditBottomTabView>(R.id.bottomTabView)
    idleUntil { tab.listener != null }
    tab.listener!!.onTypeSelected(type)
    opens()
    idleUntil { editor.supportFragmentManager.fragments.any { it is P && it.view != null } }
    val panel = editor.supportFragmentManager.fragments.filterIsInstance<P>().single()
    panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
    idleUntil { history.historyIndex == step }
    return panel
}

/** [pickInPanel], then the panel's confirm, back to the video with the material chosen. */
inline fun <reified P : ImageMarkBaseFragment<*, *>> pickAndClose(editor: EditActivity, type: EditBottomTabView.Type, id: Long, opens: () -> Unit = {}) {
    val panel = pickInPanel<P>(editor, type, id, opens)
    panel.requireView().findViewById<View>(com.ixsatix.module.ttxs.photoedit.R.id.iv_mark_resource_confirm).performClick()
    idleUntil { GraphicStateMachine.instance.isInState(0L) && !panel.isAdded }
}

/** The text tab opens the subtitle panel; its manual subtitle opens the text panel. */
fun openManualSubtitle(editor: EditActivity) {
    val subtitles = editor.findViewById<View>(R.id.textSelectView)
    idleUntil { subtitles.visibility == View.VISIBLE }
    subtitles.findViewById<View>(R.id.manualSubtitleButton).performClick()
}

/** Taps item [position] of the list ([list] finds it in the page's view) on [panel]'s page [P], once the list shows [count] items. */
inline fun <reified P : Fragment> tapOnPage(panel: Fragment, count: Int, position: Int = 0, crossinline list: (View) -> RecyclerView? = { it as? RecyclerView }) {
    var shown: RecyclerView? = null
    idleUntil {
        shown = panel.takeIf { it.isAdded }?.childFragmentManager?.fragments?.filterIsInstance<P>()?.firstOrNull()?.view?.let { list(it) }
        shown?.adapter?.itemCount == count
    }
    shown!!.measure(0, 0)
    shown!!.layout(0, 0, 1080, 600)
    shown!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Taps material [markId] in the list of a text, sticker or watermark panel ([panel]) once a page of it lists the material. */
fun tapListedMaterial(panel: Fragment, markId: Long) {
    fun lists() = panel.childFragmentManager.fragments.filterIsInstance<ImageMarkResourceFragment>()
        .mapNotNull { it.view?.findViewById<RecyclerView>(com.ixsatix.module.ttxs.photoedit.R.id.rv_image_mark_resource) }
        .filter { list -> (list.adapter as? ImageMarkResourceAdapter)?.data?.any { it.markId == markId } == true }
    idleUntil { lists().isNotEmpty() }
    val list = lists().first()
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 400)
    list.findViewHolderForAdapterPosition((list.adapter as ImageMarkResourceAdapter).data.indexOfFirst { it.markId == markId })!!.itemView.performClick()
}

/** The panel's confirm keeps its change as one edit step and closes it. */
fun confirmStep(panel: Fragment, viewModel: EditViewModel) {
    panel.requireView().findViewById<View>(R.id.confirmButton).performClick()
    idleUntil { viewModel.historyViewModel.historyIndex == 1 && !panel.isAdded }
}

/** Undo goes back a step, until [undone] holds. */
fun undoStep(viewModel: EditViewModel, undone: () -> Boolean) {
    val history = viewModel.historyViewModel
    history.undoShowingItsHint()
    idleUntil { history.historyIndex == 0 }
    idleUntil(undone)
}

/** Taps the first length (15 s) of the target-length strip [targets]; its header row fills the strip, so the lengths are scrolled in first, as a swipe does. */
fun tapFirstTargetLength(targets: RecyclerView) {
    targets.scrollToPosition(1)
    targets.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
    targets.layout(0, 0, 4000, 200)
    (0 until targets.childCount).map { targets.getChildViewHolder(targets.getChildAt(it)) }
        .first { it.bindingAdapter is TargetDurationAdapter && it.bindingAdapterPosition == 0 }.itemView.performClick()
}
