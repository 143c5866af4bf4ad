/*
 * Shows a panel for picking the canvas aspect ratio and, for the element under the playhead,
 * switching between fit and fill placement. Ratio buttons call changeRatio, which resizes the
 * canvas through the shared EditViewModel and then refreshes the current element. LiveData
 * observers keep the ratio buttons and the fit/fill state in step with the view model. While the
 * panel is open its element is written to selectedElement, which is cleared on confirm and on view
 * destruction; confirming also logs an analytics event, records a history step and removes the
 * fragment.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.view.panel.background.BackgroundFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentCanvasRatioBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kotlinx.coroutines.launch
import analytics.Analytics

class CanvasRatioFragment : Fragment(R.layout.fragment_canvas_ratio) {

    companion object {
        fun newInstance() = CanvasRatioFragment()
    }

    /**
     * Ratio shown as selected; setRatio overwrites it from the viewport during view creation, so
     * this default stands only until then.
     */
    private var ratio: CanvasRatio = CanvasRatio.RATIO_ORIGINAL()
    /**
     * Element under the playhead when the panel opened, or null if that element has no crop
     * capability; null hides the fit and fill buttons.
     */
    private var item: CropCapability?= null
    private val binding: FragmentCanvasRatioBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the hosting activity, so canvas, track and history state outlive this panel.
     */
    private val viewModel: EditViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ratio6By7Layout.setOnClickListener { changeRatio(CanvasRatio.RATIO_6_7()) }
        binding.ratio16By9Text.setOnClickListener { changeRatio(CanvasRatio.RATIO_16_9()) }
        binding.ratio1By1Text.setOnClickListener { changeRatio(CanvasRatio.RATIO_1_1()) }
        binding.ratio3By4Text.setOnClickListener { changeRatio(CanvasRatio.RATIO_3_4()) }
        binding.ratio4By3Text.setOnClickListener { changeRatio(CanvasRatio.RATIO_4_3()) }
        binding.ratio9By16Layout.setOnClickListener { changeRatio(CanvasRatio.RATIO_9_16()) }
        // Original has no fixed constant: the ratio comes from the canvas view model and goes
        // through changeRatio like the others.
        binding.ratioOriginalText.setOnClickListener { changeRatio(viewModel.canvasViewModel.getRatio()) }
        binding.fitButton.setOnClickListener {
            // lockElement gets true for fit and false for fill; setItem then re-reads the canvas
            // bounds so the buttons match the new placement.
            item?.let {
                viewModel.mainTrackViewModel.lockElement(it, true)
                setItem(it)
            }
            binding.fitButton.isSelected = true
            binding.fillButton.isSelected = false
        }
        binding.fillButton.setOnClickListener {
            item?.let {
                viewModel.mainTrackViewModel.lockElement(it, false)
                setItem(it)
            }
            binding.fillButton.isSelected = true
            binding.fitButton.isSelected = false
        }
        binding.confirmButton.setOnClickListener {
            // The ratio label is found by the same width-over-height lookup used for the initial
            // selection.
            Analytics.trackEvent(
                "打钩",
                CanvasRatio.getRatioInstance(viewModel.canvasViewModel.viewport.width() / viewModel.canvasViewModel.viewport.height()).text,
                "模糊",
                "无样式",
                0,
                1
            )
            dismiss()
        }
        // Seeds the button selection from the current viewport before the observer delivers any
        // value.
        setRatio(CanvasRatio.getRatioInstance(viewModel.canvasViewModel.viewport.width() / viewModel.canvasViewModel.viewport.height()))
        viewModel.canvasViewModel.ratioLiveData.observe(viewLifecycleOwner) {
            setRatio(it)
        }
        // The safe cast leaves item null when the element at the current time is not a
        // CropCapability.
        setItem(viewModel.mainTrackViewModel.findElementAt(viewModel.playerViewModel.getCurrentTime()) as? CropCapability)
        viewModel.mainTrackViewModel.elementsLiveData.observe(viewLifecycleOwner) {
            // Passes the same item again, so visibility and fit/fill state are recomputed after
            // track edits; no new element is looked up.
            setItem(item)
        }
        binding.bottomBackgroundText.setOnClickListener {
            val activity = this@CanvasRatioFragment.activity
            // The background panel is shown only when the host is an EditActivity.
            if (activity is EditActivity) {
                activity.showFragment(BackgroundFragment.newInstance(), 0, 0, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the highlight even when the panel goes away without confirm.
        viewModel.mainTrackViewModel.selectedElement = null
    }

    /**
     * Runs on the lifecycle scope, so it is cancelled with the fragment. The host must be an
     * EditActivity, since the preview size is read from it after a cast.
     */
    private fun changeRatio(ratio: CanvasRatio) = lifecycleScope.launch {
        viewModel.bounderViewModel.refreshBounderSelection()
        // The canvas is resized before the item is refreshed, so setItem checks fit and fill
        // against the new bounds.
        viewModel.canvasViewModel.changeRatio((activity as EditActivity).previewWidth, (activity as EditActivity).previewHeight, ratio)
        val item = item ?: return@launch

        // Only an ElementCoat is refreshed and re-selected; other items keep their current button
        // state.
        if (item is ElementCoat) {
            setItem(this@CanvasRatioFragment.item)
            viewModel.mainTrackViewModel.selectedElement = item
        }
    }

    private fun dismiss() {
        viewModel.mainTrackViewModel.selectedElement = null
        // One history entry covers the whole canvas session; ratio and fit/fill taps do not record
        // their own.
        viewModel.historyViewModel.update(R.string.video_clip_canvas)
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    private fun setItem(item: CropCapability?) {
        this.item = item
        binding.fitButton.visibility = if (this.item == null) View.GONE else View.VISIBLE
        binding.fillButton.visibility = if (this.item == null) View.GONE else View.VISIBLE
        // The title follows the fit button, so it hides along with both buttons when there is no
        // item.
        binding.adjustTitle.visibility = if (binding.fitButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        viewModel.mainTrackViewModel.selectedElement = this.item as? ElementCoat
        item?.let {
            val bound = viewModel.canvasViewModel.getCanvasBounds()
            // Fit takes precedence: fill is selected only if the element lies outside the bounds
            // and fit is not selected. If neither holds, both stay unselected.
            binding.fitButton.isSelected = it.isInCanvas(bound)
            binding.fillButton.isSelected = it.isOutsideCanvas(bound) && !binding.fitButton.isSelected
        }
    }

    private fun setRatio(ratio: CanvasRatio) {
        this.ratio = ratio

        // Buttons are matched by subtype, so at most one is selected.
        binding.ratioOriginalText.isSelected = this.ratio is CanvasRatio.RATIO_ORIGINAL
        binding.ratio9By16Layout.isSelected = this.ratio is CanvasRatio.RATIO_9_16
        binding.ratio16By9Text.isSelected = this.ratio is CanvasRatio.RATIO_16_9
        binding.ratio4By3Text.isSelected = this.ratio is CanvasRatio.RATIO_4_3
        binding.ratio3By4Text.isSelected = this.ratio is CanvasRatio.RATIO_3_4
        binding.ratio1By1Text.isSelected = this.ratio is CanvasRatio.RATIO_1_1
        binding.ratio6By7Layout.isSelected = this.ratio is CanvasRatio.RATIO_6_7
    }
}
