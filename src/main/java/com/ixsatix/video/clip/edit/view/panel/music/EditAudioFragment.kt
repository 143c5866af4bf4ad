/*
 * Hosts the audio panel, with three tabs for local audio, the music library and sound effects. It
 * swaps a child fragment into fragmentLayout and slides backgroundView under the chosen tab. On
 * view creation it picks the starting tab from the music already applied to the edit, then wires
 * up the tab clicks, the close clicks and the dismiss requests that arrive through musicViewModel.
 * Closing releases musicViewModel, can undo the secondary music that is being previewed on the
 * audio track, and closes through FragmentConfigurator. onDestroy then pauses playback and resets
 * the music state.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.music.adapter.toPath
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import com.ixsatix.video.databinding.FragmentEditAudioBinding
import fragmentconfig.FragmentConfigurator

class EditAudioFragment : BaseVideoLazyFragment<EditViewModel, FragmentEditAudioBinding>(R.layout.fragment_edit_audio) {

    companion object {
        /**
         * These values serve as the tab views' tags, as the case keys in showFragment and, minus
         * one, as the slide multiplier in showAnimator, which places the music tab at offset zero.
         */
        const val POSITION_AUDIO_LOCAL_FRAGMENT = 0
        const val POSITION_MUSIC_SELECT_FRAGMENT = 1
        const val POSITION_SOUND_SELECT_FRAGMENT = 2

        /**
         * The panel is created with its config data marked expanded and locked, applied through
         * FragmentConfigurator before it is attached.
         */
        fun create(): EditAudioFragment {
            val config = VideoFragmentCommonConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            return EditAudioFragment().apply {
                FragmentConfigurator.applyConfig(this, config)
            }
        }
    }

    /**
     * The tab shown most recently; showFragment overwrites it on every switch, and it starts on
     * the music tab.
     */
    private var currentPosition = POSITION_MUSIC_SELECT_FRAGMENT

    private val decelerateInterpolator by lazy {
        DecelerateInterpolator()
    }

    /**
     * Releases the music view model before the optional rollback and before the fragment is
     * closed.
     */
    private fun dismissAndRemove(removeMusic: Boolean) {
        viewModel.musicViewModel.release()
        if (removeMusic) {
            removeMusic()
        }
        FragmentConfigurator.close(this@EditAudioFragment)
    }

    /**
     * Returns the tab position paired with a category index. An applied music with offset 0 is
     * looked up among the local entities by resolved path, which gives (local, 0) on a match and
     * (music, 0) otherwise. Any other offset is treated as an item id and searched in each
     * category list in turn. Example: an id found in the third list gives (music, 2). With no
     * applied music the result is (music, 0).
     */
    private fun findSelectedIndex(): Pair<Int, Int> {
        val originMusic = viewModel.musicViewModel.musicCoat
        var selectedIndex = Pair(POSITION_MUSIC_SELECT_FRAGMENT, 0)
        if (originMusic != null) {
            if (originMusic.offset == 0L) {
                val index = viewModel.musicViewModel.localAudioViewModel.getEntities().indexOfFirst {
                    it.toPath() == DownloadService.resolveLocalPath(originMusic.path)
                }
                return if (index != -1) {
                    Pair(POSITION_AUDIO_LOCAL_FRAGMENT, 0)
                } else {
                    selectedIndex
                }
            }
            var index = 0
            viewModel.musicViewModel.musicSelectedViewModel.data.entities.forEach { list ->
                if (list.any { it.id == originMusic.offset }) {
                    return Pair(POSITION_MUSIC_SELECT_FRAGMENT, index)
                }
                index++
            }
        }
        return selectedIndex
    }

    /**
     * Does nothing unless a secondary coat exists. Otherwise it clears the preview state, then
     * either puts the original music back in place of the secondary one on the track, or detaches
     * the secondary item and clears the current element when there was no original.
     */
    private fun removeMusic() {
        val secondaryCoat = viewModel.musicViewModel.secondaryMusicCoat ?: return
        val originMusic = viewModel.musicViewModel.musicCoat
        viewModel.musicViewModel.secondaryMusicCoat = null
        viewModel.musicViewModel.currentItem = null
        if (originMusic != null) {
            viewModel.audioTrackViewModel.updateMusic(secondaryCoat, originMusic)
        } else {
            viewModel.audioTrackViewModel.detachItem(secondaryCoat)
            viewModel.currentElement = null
        }
    }

    private fun showAnimator(position: Int) {
        // Offsets are measured from the music tab at zero, one musicText width per step. With width
        // 200, local is -200 and sound is +200.
        val oldTranslationX = (currentPosition - 1) * binding.musicText.width.toFloat()
        val newTranslationX = (position - 1) * binding.musicText.width.toFloat()
        val animator = ObjectAnimator.ofFloat(
                binding.backgroundView,
                "translationX",
                oldTranslationX,
                newTranslationX
        )
        // 400 ms slide; the lazily shared interpolator set below is the one in effect.
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator()
        animator.interpolator = decelerateInterpolator
        animator.start()
    }

    private fun showEditAudioLocalFragment() {
        binding.myAudioText.isSelected = true
        binding.musicText.isSelected = false
        binding.soundText.isSelected = false
        // When a fragment with this tag already exists, replaceFragment gets null instead of a new
        // instance. A new one is created with the player's current time.
        if (FragmentConfigurator.findFragment(this@EditAudioFragment, "EditLocalAudioFragment").first) {
            FragmentConfigurator.replaceFragment(this, null, "EditLocalAudioFragment", 0, 0, binding.fragmentLayout.id)
        } else {
            FragmentConfigurator.replaceFragment(this, EditLocalAudioFragment.newInstance(viewModel.playerViewModel.getCurrentTime()), "EditLocalAudioFragment", 0, 0, binding.fragmentLayout.id)
        }
    }

    /**
     * categoryId reaches only a newly created music fragment; an existing one is reused without
     * it.
     */
    private fun showEditMusicSelectFragment(categoryId: Int = 0) {
        binding.myAudioText.isSelected = false
        binding.musicText.isSelected = true
        binding.soundText.isSelected = false
        if (FragmentConfigurator.findFragment(this@EditAudioFragment, "EditMusicSelectFragment").first) {
            FragmentConfigurator.replaceFragment(this, null, "EditMusicSelectFragment", 0, 0, binding.fragmentLayout.id)
        } else {
            FragmentConfigurator.replaceFragment(this, EditMusicSelectFragment.newInstance(categoryId), "EditMusicSelectFragment", 0, 0, binding.fragmentLayout.id)
        }
    }

    private fun showEditSoundSelectFragment() {
        binding.myAudioText.isSelected = false
        binding.musicText.isSelected = false
        binding.soundText.isSelected = true
        if (FragmentConfigurator.findFragment(this@EditAudioFragment, "EditSoundSelectFragment").first) {
            FragmentConfigurator.replaceFragment(this, null, "EditSoundSelectFragment", 0, 0, binding.fragmentLayout.id)
        } else {
            FragmentConfigurator.replaceFragment(this, EditSoundSelectFragment.newInstance(), "EditSoundSelectFragment", 0, 0, binding.fragmentLayout.id)
        }
    }

    private fun showFragment(position: Int, categoryId: Int) {
        // Posted so it runs after the pending layout and musicText.width is measured.
        binding.musicText.post {
            // Any exception from the animation is swallowed, so a failure only skips the slide and
            // the tab switch still happens.
            try {
                showAnimator(position)
            } catch (e: Exception) {
            }
        }
        currentPosition = position
        // A position outside the three constants is recorded in currentPosition but shows no
        // fragment.
        when (position) {
            POSITION_AUDIO_LOCAL_FRAGMENT -> {
                showEditAudioLocalFragment()
            }
            POSITION_MUSIC_SELECT_FRAGMENT -> {
                showEditMusicSelectFragment(categoryId)
            }
            POSITION_SOUND_SELECT_FRAGMENT -> {
                showEditSoundSelectFragment()
            }
        }
    }

    /**
     * A back press removes the previewed music and closes the panel.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismissAndRemove(true)
    }

    /**
     * Clears the current item, pauses the player and resets the music view model, whichever path
     * closed the panel.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.musicViewModel.resetCurrentItem()
        viewModel.playerViewModel.pause()
        viewModel.musicViewModel.reset()
    }

    override fun onLoadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root view or on the close icon both remove the previewed music and close.
        val dismissClickListener = View.OnClickListener {
            dismissAndRemove(true)
        }
        view.setOnClickListener(dismissClickListener)
        binding.closedIcon.setOnClickListener(dismissClickListener)

        // A tap on the tab that is already selected is ignored; switching tabs always opens the
        // music library at category 0.
        val tabClickListener = View.OnClickListener {
            if (it.isSelected) return@OnClickListener
            showFragment(it.tag as Int, 0)
        }
        binding.myAudioText.setOnClickListener(tabClickListener)
        binding.myAudioText.tag = POSITION_AUDIO_LOCAL_FRAGMENT
        binding.musicText.setOnClickListener(tabClickListener)
        binding.musicText.tag = POSITION_MUSIC_SELECT_FRAGMENT
        binding.soundText.setOnClickListener(tabClickListener)
        binding.soundText.tag = POSITION_SOUND_SELECT_FRAGMENT
        // Child fragments ask for closing or removal through this live data: ONLY_CLOSED keeps the
        // music, REMOVE_MUSIC_AND_CLOSED undoes it and closes, and ONLY_REMOVE_MUSIC undoes it but
        // keeps the panel open.
        viewModel.musicViewModel.dismissTaskLiveData.observe(viewLifecycleOwner) {
            when (it) {
                EditMusicViewModel.DismissTask.ONLY_CLOSED -> {
                    dismissAndRemove(false)
                }
                EditMusicViewModel.DismissTask.REMOVE_MUSIC_AND_CLOSED -> {
                    dismissAndRemove(true)
                }
                EditMusicViewModel.DismissTask.ONLY_REMOVE_MUSIC -> {
                    removeMusic()
                }
                else -> {
                    // do nothing
                }
            }
        }

        // The sound tab appears only in NORMAL business mode; GONE takes it out of the tab row.
        viewModel.businessModeObservable.observe(viewLifecycleOwner) {
            if (it == BusinessMode.NORMAL) {
                binding.soundText.visibility = View.VISIBLE
            } else {
                binding.soundText.visibility = View.GONE
            }
        }
        // Opens on the tab and category of the music already applied, or the music library at
        // category 0 when there is none.
        val selectedIndex = findSelectedIndex()
        showFragment(selectedIndex.first, selectedIndex.second)
    }
}
