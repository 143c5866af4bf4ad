/*
 * Shows a guide overlay that highlights a circle around a screen point given by the caller, and
 * removes itself when the guide or back is dismissed. newInstance puts the point in the arguments
 * and sets an expanded, locked panel config. onCreate reads the point back. onViewCreated turns
 * the "video_clip_tile" flag on, builds the guide and adds it to the layout.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.os.Bundle
import android.view.View
import com.ixsatix.foundations.uikit.widget.GDGuideView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentWatermarkGuideBinding
import com.ixsatix.video.sdk.KeyValueStore
import fragmentconfig.configuration

class EditWatermarkGuideFragment : BaseVideoNavigationFragment<EditViewModel, FragmentWatermarkGuideBinding>
    (R.layout.fragment_watermark_guide) {

    companion object {

        private const val PARAM_CENTER_X = "centerX"
        private const val PARAM_CENTER_Y = "centerY"

        /**
         * The point travels in the arguments Bundle, so it is still there if the fragment is
         * re-created; the values are used unchanged as highlight coordinates.
         */
        fun newInstance(centerX: Int, centerY: Int): EditWatermarkGuideFragment {
            val config = VideoPanelFragmentConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    this.expanded = true
                    this.locked = true
                }
            }
            return EditWatermarkGuideFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_CENTER_X, centerX)
                    putInt(PARAM_CENTER_Y, centerY)
                }
                configuration = config
            }
        }

        /**
         * Returns false until some call has stored a value; onViewCreated stores true.
         */
        fun isVideoClipTileEnabled(): Boolean {
            return KeyValueStore.getBoolean("video_clip_tile", false)
        }

        fun setVideoClipTileEnabled(enabled: Boolean) {
            KeyValueStore.putBoolean("video_clip_tile", enabled)
        }

    }

    private var centerX = 0
    private var centerY = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the point stays at 0,0 and the highlight sits at the top-left
        // corner.
        arguments?.run {
            centerX = getInt(PARAM_CENTER_X)
            centerY = getInt(PARAM_CENTER_Y)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is written before the guide shows, so it is already true even if the user
        // leaves without dismissing the guide.
        setVideoClipTileEnabled(true)
        val guideView = GDGuideView(context)
        val margin = DensityUtils.dp(30)
        guideView.setHighlight(centerX.toFloat(), centerY.toFloat(), margin.toFloat())
        guideView.setTextContent(guideView.resources.getString(R.string.video_tile_guide_text))
        // Dismissing the guide removes this whole fragment, not only the guide view.
        guideView.setOnGuideDismissListener {
            dismiss()
        }
        guideView.show()
        binding.contentLayout.addView(guideView)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    /**
     * Both the dismiss listener and back press end here; commit() schedules the removal rather
     * than running it at once.
     */
    private fun dismiss() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

}
