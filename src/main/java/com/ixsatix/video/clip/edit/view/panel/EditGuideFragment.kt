/*
 * Runs a one-time guide over the video editor in up to three steps: an animated GIF laid over the
 * timeline, then a highlight at the vertical center of a view, then a highlight on the export
 * button. Progress is kept in boolean flags stored in KeyValueStore, so a step marked as shown is
 * skipped in later sessions too. onViewCreated starts the sequence, and moveNext picks the first
 * highlight step not yet shown. Each highlight's dismiss listener moves to the next step. The last
 * step removes this fragment and calls the activity's openTargetFragment.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.ixsatix.foundations.uikit.widget.GDGuideView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditGuideBinding
import com.ixsatix.video.sdk.KeyValueStore
import fragmentconfig.FragmentConfigurator

class EditGuideFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEditGuideBinding>(R.layout.fragment_edit_guide) {

    /**
     * Back press removes the fragment after the base handling, so any steps not yet shown are left
     * for a later session.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    /**
     * Sets the "video_guide" flag on every destroy, whether or not each step was seen.
     */
    override fun onDestroy() {
        super.onDestroy()
        guideGifShowed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = binding.guideGifView.layoutParams
        // The hard cast throws if the host is not an EditActivity, and it gives the GIF overlay
        // the same height as the timeline.
        params.height = (activity as EditActivity).timelineHeight
        binding.guideGifView.visibility = if (!guideSortedShowed) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!guideSortedShowed) {
            // The GIF loads only into a live activity, but the flag below is set either way, so a
            // skipped load still counts as shown.
            if (activity?.isDestroyed == false) {
                Glide.with(binding.gifView)
                    .load(R.drawable.ic_video_guide_1)
                    .into(binding.gifView)
            }
            guideSortedShowed = true
        } else {
            // With the GIF already seen, the sequence goes straight to the first highlight step
            // not yet shown.
            moveNext()
        }

        binding.guideGifView.setOnClickListener {
            binding.guideGifView.visibility = View.GONE
            moveNext()
        }
    }

    private fun dismiss() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /**
     * Clip comes before export, and when both are already shown nothing is added.
     */
    private fun moveNext() {
        if (!guideClipShowed) {
            showGuideClip()
        } else if (!guideExportShowed) {
            showGuideExport()
        }
    }

    private fun showGuideClip() {
        guideClipShowed = true
        val guideView = GDGuideView(context)

        // The clip flag is set before this check, so a host that is not an EditActivity marks the
        // step as shown without displaying it.
        val actEdit = activity as? EditActivity ?: return
        val y = actEdit.viewCenterY
        // Passes a fixed 40dp horizontal offset, the activity's viewCenterY and a 30dp size.
        guideView.setHighlight(
            DensityUtils.dp2px(40).toFloat(),
            y.toFloat(),
            DensityUtils.dp2px(30).toFloat(),
        )
        guideView.setTextContent(guideView.resources.getString(R.string.video_clip_guide_text))
        // Dismissing removes this overlay and goes on to the export step unless that step was
        // already shown.
        guideView.setOnGuideDismissListener {
            guideClipShowed = true
            binding.rootLayout.removeView(guideView)
            if (!guideExportShowed) {
                showGuideExport()
            }
        }
        guideView.show()
        binding.rootLayout.addView(guideView)
    }

    private fun showGuideExport() {
        guideExportShowed = true
        guideGifShowed = true
        val guideView = GDGuideView(context)

        val actEdit = activity as? EditActivity ?: return
        // Adds half of 24dp to the button's left and top. At density 2, 24dp is 48px, so a left of
        // 600 gives an x of 624.
        guideView.setHighlight(
            actEdit.exportButtonLeft + DensityUtils.dp2px(24).toFloat() / 2,
            actEdit.exportButtonTop + DensityUtils.dp2px(24).toFloat() / 2,
            DensityUtils.dp2px(22).toFloat(),
        )
        guideView.setTextContent(guideView.resources.getString(R.string.video_export_change_here))
        // This is the final step: it removes the overlay and this fragment, then has the activity
        // open its target fragment.
        guideView.setOnGuideDismissListener {
            binding.rootLayout.removeView(guideView)
            dismiss()
            val actEdit = activity as? EditActivity
            actEdit?.openTargetFragment()
        }

        guideView.show()
        binding.rootLayout.addView(guideView)
    }

    companion object {
        fun newInstance(): EditGuideFragment {
            // The panel config is marked expanded and locked before it is applied to the new
            // fragment.
            val fragmentConfig = VideoPanelFragmentConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    locked = true
                }
            }
            return EditGuideFragment().apply {
                FragmentConfigurator.applyConfig(this, fragmentConfig)
            }
        }
    }

    // Each flag is read from the key-value store; writes update both the field and the store
    private var guideSortedShowed: Boolean = false
        get() = KeyValueStore.getBoolean("video_sort_guide", false)
        set(value) {
            field = value
            KeyValueStore.putBoolean("video_sort_guide", value)
        }
    private var guideClipShowed: Boolean = false
        get() = KeyValueStore.getBoolean("video_clip_guide", false)
        set(value) {
            field = value
            KeyValueStore.putBoolean("video_clip_guide", value)
        }
    private var guideExportShowed: Boolean = false
        get() = KeyValueStore.getBoolean("video_gif_guide", false)
        set(value) {
            field = value
            KeyValueStore.putBoolean("video_gif_guide", value)
        }
    private var guideGifShowed: Boolean = false
        get() = KeyValueStore.getBoolean("video_guide", false)
        set(value) {
            field = value
            KeyValueStore.putBoolean("video_guide", value)
        }
}
