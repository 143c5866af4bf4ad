/*
 * Shows a looping guide video for the erase feature, picked by the device language, and styles the
 * status bar light grey with dark icons while it is visible. The close button and a released back
 * key both go through dismiss, which restores a black status bar and removes the fragment with
 * custom animations. create() builds the instance with a panel config marked expanded and locked,
 * and onDestroyView frees the player.
 */
package com.ixsatix.video.clip.erase

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEraseGuideBinding
import com.gyf.immersionbar.ImmersionBar
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration

class EraseGuideFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEraseGuideBinding>(R.layout.fragment_erase_guide) {
    /**
     * Created once per fragment on first use, so onViewCreated and dismiss configure the same
     * ImmersionBar for the host activity.
     */
    private val mImmersionBar: ImmersionBar by lazy {
        ImmersionBar.with(requireActivity())
    }

    /**
     * Reverts the status bar styling applied in onViewCreated before removing itself; this is a
     * plain remove transaction, not a back-stack pop.
     */
    private fun dismiss() {
        mImmersionBar
            .statusBarDarkFont(false, 1f)
            .statusBarColor(R.color.black)
            .fitsSystemWindows(true)
            .init()
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_erase_guide_enter, R.anim.anim_erase_guide_exit)
            .remove(this@EraseGuideFragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // The root view must be focusable and focused to receive key events at all.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Returning true for every key consumes all key events, including the back ACTION_DOWN, so
        // the host never handles back while this view has focus; only the back ACTION_UP
        // dismisses.
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            true
        }
    }

    private fun loadVideo() {
        // Uses the first locale; for example "zh" matches any Chinese region, "pt" matches both
        // Brazil and Portugal, and any other language gets the default video.
        val language = requireContext().resources.configuration.locales[0].language
        when {
            language.startsWith("zh") -> {
                binding.videoPlayerView.setSource(Uri.parse("android.resource://" + requireActivity().packageName + "/" + R.raw.video_guide_erase_zh))
            }
            // Locale.getLanguage() yields the bare language code
            language.startsWith("pt") -> {
                binding.videoPlayerView.setSource(Uri.parse("android.resource://" + requireActivity().packageName + "/" + R.raw.video_guide_erase_pt))
            }
            else -> {
                binding.videoPlayerView.setSource(Uri.parse("android.resource://" + requireActivity().packageName + "/" + R.raw.video_guide_erase))
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.videoPlayerView.setLoop(true)
        loadVideo()
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.gray_f1f2f4)
            .fitsSystemWindows(true)
            .init()

        binding.close.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Frees the player while the binding is still reachable, ahead of the base class teardown.
        binding.videoPlayerView.release()
        super.onDestroyView()
    }

    companion object {
        /**
         * The expanded and locked flags travel to the base fragment through the configuration
         * extension property.
         */
        fun create(): EraseGuideFragment {
            val config = VideoPanelFragmentConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            val fragment = EraseGuideFragment()
            fragment.configuration = config
            return fragment
        }
    }
}
