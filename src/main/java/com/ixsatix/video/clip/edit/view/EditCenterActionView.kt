/*
 * Hosts the play/pause, undo, redo and fullscreen buttons plus a time label, all driven by
 * EditViewModel. bind attaches LiveData observers for business mode, position, play state and
 * history index to the binding's views. It also routes clicks to companion helpers that act on the
 * view model. The business-mode observer restyles the bar and, in SIMPLE mode, attaches the time
 * observers once per owner. Click listeners exist only after bind has run.
 */
package com.ixsatix.video.clip.edit.view

import analytics.Analytics
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.viewBounds
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.view.panel.EditPreviewFragment
import com.ixsatix.video.clip.edit.viewmodel.EditPlayerViewModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.databinding.ViewEditCenterActionBinding
import com.ixsatix.xplayer.XMEViewRenderTarget
import app.common.log.AppLogger as Logger

/**
 * Frame layout that inflates its own control row; all of its behavior comes from bind.
 */
class EditCenterActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's root becomes a child of this FrameLayout
     * and binding.root is that child, not this view.
     */
    private val binding: ViewEditCenterActionBinding = ViewEditCenterActionBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Owner whose lifecycle already carries the time observers.
     */
    private var timeObserverOwner: LifecycleOwner? = null

    /**
     * Shows the bar and swaps the button artwork for the mode; any mode other than NORMAL or
     * SIMPLE leaves the views as they are. Only SIMPLE attaches time observers, and a later switch
     * to NORMAL does not detach them; it only hides playStatus.
     */
    private fun handleStylesChange(mode: BusinessMode, owner: LifecycleOwner, model: EditViewModel) {
        Logger.debug(TAG, "[handleStylesChange] --> $mode")
        when (mode) {
            BusinessMode.NORMAL -> {
                binding.root.visibility = View.VISIBLE
                applyNormalStyle()
            }
            BusinessMode.SIMPLE -> {
                binding.root.visibility = View.VISIBLE
                applySimpleStyle()
                observeTime(owner, model)
            }
            else -> { }
        }
    }

    private fun observeTime(owner: LifecycleOwner, model: EditViewModel) {
        // The identity check stops repeated SIMPLE emissions from the same owner from adding a
        // second pair of observers that would each rewrite the label.
        if (timeObserverOwner === owner) {
            return
        }
        timeObserverOwner = owner
        // A change to the elements can move the end time, so the label is rebuilt from the
        // player's current time and the latest element end.
        model.elementsObservable.observe(owner, Observer { list ->
            val current = model.playerViewModel.getCurrentTime()
            val end = list!!.maxEndTime()
            val currentFormatted = TimeFormatter.formatDuration(current)
            val endFormatted = TimeFormatter.formatDuration(end)
            Logger.info(TAG, "total time changed to $endFormatted")
            binding.playStatus.text = "$currentFormatted/$endFormatted"
        })
        // Both observers write the same current/end label, so whichever fired last sets the text;
        // here the end is read from model.elements at the moment of the tick.
        model.playerViewModel.getCurrentTimeLiveData().observe(owner, Observer { timeMillis ->
            val formatted = TimeFormatter.formatDuration(timeMillis!!)
            val end = model.elements.maxEndTime()
            val endFormatted = TimeFormatter.formatDuration(end)
            Logger.info(TAG, "current time changed to $formatted")
            binding.playStatus.text = "$formatted/$endFormatted"
        })
    }

    /**
     * NORMAL look: white background, default selectors, and the time label removed from layout
     * with GONE.
     */
    private fun applyNormalStyle() {
        setBackgroundColor(0xffffffff.toInt())

        binding.redoButton.setImageResource(R.drawable.video_redo_selector)
        binding.undoButton.setImageResource(R.drawable.video_undo_selector)
        binding.playStatus.visibility = View.GONE

        binding.playButton.setImageResource(R.drawable.video_play_pause_selector)

        binding.fullscreenButton.setImageResource(R.drawable.ic_clip_fullscreen)
    }

    /**
     * SIMPLE look: dark background, template selectors, and the time label shown so observeTime
     * has a visible place to write.
     */
    private fun applySimpleStyle() {
        setBackgroundColor(Color.parseColor("#151618"))

        binding.redoButton.setImageResource(R.drawable.video_template_redo_selector)
        binding.undoButton.setImageResource(R.drawable.video_template_undo_selector)
        binding.playStatus.visibility = View.VISIBLE

        binding.playButton.setImageResource(R.drawable.video_template_pause_selector)

        binding.fullscreenButton.setImageResource(R.drawable.ic_template_fullscreen)
    }

    /**
     * Every observer added here is bound to lifecycleOwner. Calling bind again adds another full
     * set of observers and replaces the click listeners.
     */
    fun bind(lifecycleOwner: LifecycleOwner,
             viewModel: EditViewModel,
             renderView: XMEViewRenderTarget) {

        // 根据 business mode 分发样式变化
        viewModel.businessModeObservable.observe(lifecycleOwner, Observer { mode ->
            handleStylesChange(mode!!, lifecycleOwner, viewModel)
        })

        // 根据 position 切换按钮可见性
        viewModel.positionObservable.observe(lifecycleOwner, Observer { position ->
            when (position) {

                // Position 1 hides every control. INVISIBLE keeps their space, so the layout does
                // not shift.
                1 -> {
                    binding.playStatus.visibility = View.INVISIBLE
                    binding.playButton.visibility = View.INVISIBLE
                    binding.redoButton.visibility = View.INVISIBLE
                    binding.undoButton.visibility = View.INVISIBLE
                    binding.fullscreenButton.visibility = View.INVISIBLE
                }

                // Position 2 leaves only the time label and the play button visible.
                2 -> {
                    binding.playStatus.visibility = View.VISIBLE
                    binding.playButton.visibility = View.VISIBLE
                    binding.redoButton.visibility = View.INVISIBLE
                    binding.undoButton.visibility = View.INVISIBLE
                    binding.fullscreenButton.visibility = View.INVISIBLE
                }

                // Position 3 adds fullscreen to those and still hides undo and redo.
                3 -> {
                    binding.playStatus.visibility = View.VISIBLE
                    binding.playButton.visibility = View.VISIBLE
                    binding.redoButton.visibility = View.INVISIBLE
                    binding.undoButton.visibility = View.INVISIBLE
                    binding.fullscreenButton.visibility = View.VISIBLE
                }
                else -> {
                    // Any other position, null included, shows all five controls. Setting
                    // playStatus VISIBLE here overrides the GONE set by applyNormalStyle, so the
                    // result depends on which observer ran last.
                    binding.playStatus.visibility = View.VISIBLE
                    binding.playButton.visibility = View.VISIBLE
                    binding.redoButton.visibility = View.VISIBLE
                    binding.undoButton.visibility = View.VISIBLE
                    binding.fullscreenButton.visibility = View.VISIBLE
                }
            }
        })

        // onPlayPauseListener 也属于 center action 的一种
        binding.playButton.setOnClickListener { view ->
            onPlayPauseClick(viewModel, view)
        }

        // play button selected 变化
        viewModel.playerViewModel.getPlayStateLiveData().observe(lifecycleOwner, Observer { state ->
            binding.playButton.isSelected = state is EditPlayerViewModel.PlayState.Started
        })

        // onUndoClick 也属于 center action 的一种
        binding.undoButton.setOnClickListener { view ->
            onUndoClick(viewModel, renderView, view)
        }

        // undoButton enable 变化
        viewModel.historyViewModel.indexLiveData.observe(lifecycleOwner, Observer { index ->
            binding.undoButton.isEnabled = index!! > 0
        })

        // onRedoClick 也属于 center action 的一种
        binding.redoButton.setOnClickListener { view ->
            onRedoClick(viewModel, renderView, view)
        }

        // redoButton enable 变化
        viewModel.historyViewModel.indexLiveData.observe(lifecycleOwner, Observer { index ->
            binding.redoButton.isEnabled = index!! < (viewModel.historyViewModel.historyList.size - 1)
        })

        // fullscreen preview
        binding.fullscreenButton.setOnClickListener { view ->
            onFullscreenClick(viewModel, this, view)
        }
    }

    companion object {

        private const val TAG = "EditCenterActionView"

        /**
         * isSelected follows the play-state observer in bind and is true only while
         * PlayState.Started. A selected button therefore means playing, and the click pauses.
         */
        private fun onPlayPauseClick(viewModel: EditViewModel, view: View) {
            if (view.isSelected) { // Pause
                viewModel.playerViewModel.pause()
                // Pausing also stops the preview view model's preview; starting leaves it alone.
                viewModel.previewViewModel.stopPreview()
            } else { // Play
                viewModel.playerViewModel.start()
            }
        }

        /**
         * Clears the selection and pauses before it checks history, so both happen even when the
         * undo is skipped. For example, at index 0 nothing is undone and no analytics event is
         * sent.
         */
        private fun onUndoClick(viewModel: EditViewModel, renderView: XMEViewRenderTarget, view: View) {
            // 取消当前选中元素
            viewModel.currentElement = null

            // 暂停播放
            viewModel.playerViewModel.pause()

            // undo
            if (viewModel.historyViewModel.historyIndex <= 0) {
                return
            }
            viewModel.historyViewModel.undo(renderView.viewBounds())

            Analytics.event(viewModel.businessMode, "撤销", "视频剪辑编辑器")
        }

        private fun onRedoClick(viewModel: EditViewModel, renderView: XMEViewRenderTarget, view: View) {
            viewModel.currentElement = null
            viewModel.playerViewModel.pause()

            // Redo needs a later entry. With historyList size 3 and index 2, the sum 3 >= 3
            // returns early; at index 1 it proceeds. This matches bind's enable rule, which
            // disables the button when index equals size - 1.
            if (viewModel.historyViewModel.historyIndex + 1 >= viewModel.historyViewModel.historyList.size) {
                return
            }
            viewModel.historyViewModel.redo(renderView.viewBounds())

            Analytics.event(viewModel.businessMode, "重做", "视频剪辑编辑器")
        }

        /**
         * Pauses and clears the selection, then opens the preview fragment through the activity
         * found in this view's context. A context that is neither activity gets the pause and
         * clear but no preview.
         */
        private fun onFullscreenClick(viewModel: EditViewModel, actionView: EditCenterActionView, view: View) {
            viewModel.playerViewModel.pause()
            viewModel.currentElement = null

            val context = actionView.context
            if (context is TemplateActivity) {
                // Under TemplateActivity the preview is shown as a common sub-fragment in
                // EditMode.FULL.
                context.showCommonSubFragment(
                    EditPreviewFragment.newInstance(),
                    EditViewModel.EditMode.FULL)

            } else if (context is EditActivity) {
                context.showFragment(
                    EditPreviewFragment.newInstance(),
                    0, 0)

                // Only the EditActivity path logs the preview event.
                Analytics.event(viewModel.businessMode, "预览", "视频剪辑编辑器")
            }
        }
    }
}
