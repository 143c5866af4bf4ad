package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The editor's timeline: its scroll position is the player's time at the timeline scale. The
 * player moves it while playing; a scroll by the user, or by a dragged element (Move), seeks the
 * player; a scroll in state Idle only moves the tracks.
 */
class EditTrackScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    enum class ScrollState {
        Idle, Move
    }

    var scrollState = ScrollState.Idle
        private set
    private var viewModel: EditViewModel? = null

    fun scrollByWithState(x: Int, y: Int, state: ScrollState = ScrollState.Move) {
        val old = scrollState
        scrollState = state
        scrollBy(x, y)
        scrollState = old
    }

    fun scrollToWithState(x: Int, y: Int, state: ScrollState = ScrollState.Move) {
        val old = scrollState
        scrollState = state
        scrollTo(x, y)
        scrollState = old
    }

    /** Moves the tracks without seeking. */
    fun scrollToPosition(x: Int, y: Int) {
        scrollToWithState(x, y, ScrollState.Idle)
    }

    fun bindScroll(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        this.viewModel = viewModel
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner) { time ->
            if (scrollState == ScrollState.Idle) {
                scrollToPosition(durationToFrameCount(time, viewModel.scale), 0)
            }
        }
        viewModel.scaleObservable.observe(lifecycleOwner) { scale ->
            // The playhead keeps its time when the timeline is zoomed.
            scrollToPosition(durationToFrameCount(viewModel.playerViewModel.getCurrentTime(), scale), 0)
        }
    }

    /** A finger on the tracks moves the playhead, also when it was put down on a clip or a track (they take the tap). */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                viewModel?.playerViewModel?.pause()
                scrollState = ScrollState.Move
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollState = ScrollState.Idle
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val model = viewModel ?: return
        if (scrollState == ScrollState.Move) {
            model.playerViewModel.seekSnapped(frameToDurationMs(l, model.scale))
        }
    }
}
