/*
 * Decides what the editor does right after it opens: show the replace panel for the first editable
 * frame, switch to the text tab, or start playback. launch() is the entry point. The replace path
 * waits for the fragment's first measured layout, then seeks the player to the target frame and
 * waits up to 1500 ms for a matching frame callback before calling onElementReplace. listFrames is
 * built lazily once and cached, so element changes after the first read are not reflected.
 */
package com.ixsatix.video.clip.template

import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.TemplateBottomTabView
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat
import coroutine.resumeSafely
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import model.FrameItem

/**
 * 编辑页启动协调器：收敛替换面板/Tab 路由/自动播放的判定逻辑
 */
class EditorLaunchManager(
    val viewModel: EditViewModel,
    val templateFragment: TemplateFragment
) {
    /**
     * Keeps Main and Pip elements that are not PlaceholderCoat, not frozen and editable, sorted by
     * start and then zIndex. Its first entry is the replace target. NONE mode does no
     * synchronization.
     */
    val listFrames: List<FrameItem> by lazy(LazyThreadSafetyMode.NONE) {
        viewModel.elements
            .filter { it.track == Track.Main || it.track == Track.Pip }
            .filterNot { it is ShapeCoat }
            .filterNot { it.isFrozen() }
            .filter { it.element.isEditable }
            .sortedWith(FrameStartComparator)
            .map { FrameItem.from(it, it.uuid) }
    }

    /**
     * Applies the same filters as listFrames but stops at the first match, skipping the sort and
     * FrameItem creation.
     */
    private fun hasReplaceableFrame(): Boolean {
        return viewModel.elements
            .filter { it.track == Track.Main || it.track == Track.Pip }
            .filterNot { it is ShapeCoat }
            .filterNot { it.isFrozen() }
            .any { it.element.isEditable }
    }

    private fun openReplacePanel() {
        val view = templateFragment.view ?: return
        val observer = view.viewTreeObserver ?: return
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout callbacks can fire before the view has a size. The listener stays
                // attached until width and height are both positive, then removes itself so the
                // work runs once.
                if (view.width > 0 && view.height > 0) {
                    observer.removeOnGlobalLayoutListener(this)
                    templateFragment.lifecycleScope.launch {
                        val targetUuid = listFrames.firstOrNull()?.uuid
                        // If no element matches the uuid, including when listFrames is empty, the
                        // coroutine ends without opening the panel.
                        val targetElement = viewModel.elements.find { it.uuid == targetUuid } ?: return@launch
                        val displayTime = targetElement.resolveDisplayTime(viewModel.businessMode, viewModel.playerViewModel.getCurrentTime())
                        var renderCall: ((Long) -> Unit)? = null
                        try {
                            withTimeout(1500) {
                                // Resumes only when a reported time equals displayTime exactly.
                                // Any other time leaves the wait to the timeout.
                                suspendCancellableCoroutine<Unit> { con ->
                                    val cb: (Long) -> Unit = { time ->
                                        if (time == displayTime) con.resumeSafely(Unit)
                                    }
                                    renderCall = cb
                                    viewModel.playerViewModel.addFrameCallback(cb)
                                    viewModel.playerViewModel.seekSnapped(displayTime)
                                }
                            }
                        } catch (t: Throwable) {
                            // A timeout is logged and the panel still opens. Any other
                            // cancellation is rethrown and skips onElementReplace.
                            if (t is CancellationException && t !is TimeoutCancellationException) throw t
                            t.printStackTrace()
                        } finally {
                            // Unregisters the callback on every exit path, including timeout and
                            // cancellation.
                            renderCall?.let { viewModel.playerViewModel.removeFrameCallback(it) }
                        }
                        templateFragment.onElementReplace()
                    }
                }
            }
        })
    }

    fun launch() {
        val hasFrameToReplace = hasReplaceableFrame()
        val isExport = viewModel.coverViewModel.isExporting
        // SIMPLE mode or an export in progress skips the panel. This path returns early, so
        // playback is not started here.
        if (viewModel.businessMode != BusinessMode.SIMPLE && hasFrameToReplace && !isExport) {
            openReplacePanel()
            return
        }
        if (listFrames.isEmpty()) {
            if (viewModel.elements.any { it is TextCoat2 && it.element.isEditable }) {
                templateFragment.switchTabView(TemplateBottomTabView.tabText)
            }
        }
        if (!isExport) {
            viewModel.playerViewModel.start()
        }
    }

    private object FrameStartComparator : Comparator<ElementCoat> {
        override fun compare(o1: ElementCoat, o2: ElementCoat): Int {
            return if (o1.start == o2.start) {
                // Equal starts fall back to zIndex. For example, start 0 with zIndex 1 sorts
                // before start 0 with zIndex 2.
                o1.zIndex - o2.zIndex
            } else {
                (o1.start - o2.start).toInt()
            }
        }
    }
}
