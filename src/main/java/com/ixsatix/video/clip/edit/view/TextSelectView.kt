/*
 * A RelativeLayout panel that offers two ways to add subtitles: automatic recognition and manual
 * text entry. `bind` must run first. It wires both buttons and a touch listener to the given
 * EditViewModel, and it ties this view's visibility to the panel-state LiveData. The automatic
 * path checks that the main track has clips, confirms by dialog when needed, starts recognition
 * and hides the panel. The manual path switches the graphic state machine to a new text handler.
 * Each click is reported to Analytics with the text-clip label and the label of the button that
 * was pressed.
 */
package com.ixsatix.video.clip.edit.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.showAlertDialog
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerProvider
import com.ixsatix.video.databinding.ViewTextSelectBinding
import analytics.Analytics

class TextSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Passing `this` as parent attaches the inflated layout as children of this RelativeLayout.
     */
    private val binding = ViewTextSelectBinding.inflate(LayoutInflater.from(context), this)

    @SuppressLint("ClickableViewAccessibility")
    fun bind(activity: EditActivity, viewModel: EditViewModel) {
        binding.autoSubtitleButton.setOnClickListener { onReIdentifyClick(viewModel, activity) }
        binding.manualSubtitleButton.setOnClickListener { onClearClick(viewModel) }
        // Any ACTION_DOWN that reaches this view's touch listener hides the panel.
        setOnTouchListener { _, event -> onTouchHideMenu(viewModel, event) }
        // Observing with the activity as lifecycle owner stops visibility updates once the
        // activity is destroyed.
        viewModel.panelStateViewModel.visibleLiveData.observe(activity) { show ->
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun onReIdentifyClick(viewModel: EditViewModel, activity: EditActivity) {
        // Counts the elements on Track.Main. Zero means there is nothing to recognize, so the
        // method shows a toast and returns early.
        val mainTrackSize = viewModel.elements.filter { it.track == Track.Main }.size
        if(mainTrackSize == 0) {
            showToastByRes(R.string.video_no_main_autotext_toast)
            Analytics.videoFunTabClick(
                BusinessMode.NORMAL,
                -1,
                null,
                arrayOf(
                    resources.getString(R.string.video_clip_text),
                    binding.tvAutoSubtitle.text.toString()
                )
            )
            // The return skips the Analytics call at the end, so this branch reports the click
            // itself just above.
            return
        }
        // Recognition is already running, so the user must confirm before it restarts. On confirm,
        // the auto-text clips are cleared, recognition starts again and the panel is hidden.
        if (viewModel.recognitionViewModel.isLoading()) {
            activity.showAlertDialog(
                R.string.video_re_identify_title,
                R.string.video_re_identifying_content,
                R.string.video_re_identify,
                {
                    viewModel.autoTextTrackViewModel.clearClips()
                    viewModel.recognitionViewModel.recognize(activity)
                    viewModel.panelStateViewModel.setVisible(false)
                }
            )
        } else {
            // Existing auto-text clips are removed only after the user confirms in the dialog.
            // With no clips, recognition starts at once and nothing is cleared.
            if (viewModel.autoTextTrackViewModel.hasClips()) {
                //走的是正常弹框流程
                activity.showAlertDialog(
                    R.string.video_re_identify_title,
                    R.string.video_re_identify_with_cover,
                    R.string.video_re_identify,
                    {
                        viewModel.autoTextTrackViewModel.clearClips()
                        viewModel.recognitionViewModel.recognize(activity)
                        viewModel.panelStateViewModel.setVisible(false)
                    }
                )
            } else {
                //不弹框流程
                viewModel.recognitionViewModel.recognize(activity)
                viewModel.panelStateViewModel.setVisible(false)
            }
        }
        // The dialog callbacks run later, so the click is reported whether or not the user
        // confirms.
        Analytics.videoFunTabClick(
            BusinessMode.NORMAL,
            -1,
            null,
            arrayOf(
                resources.getString(R.string.video_clip_text),
                binding.tvAutoSubtitle.text.toString()
            )
        )
    }

    private fun onClearClick(viewModel: EditViewModel) {
        // Passes 10L together with a newly created text handler from TextHandlerProvider.
        GraphicStateMachine.instance
            .changeState(10L, TextHandlerProvider.create())
        viewModel.panelStateViewModel.setVisible(false)
        Analytics.videoFunTabClick(
            BusinessMode.NORMAL,
            -1,
            null,
            arrayOf(
                resources.getString(R.string.video_clip_text),
                binding.manualSubtitle.text.toString()
            )
        )
    }

    private fun onTouchHideMenu(viewModel: EditViewModel, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            viewModel.panelStateViewModel.setVisible(false)
        }

        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false
    }
}
