/*
 * Shows one tab page of the sound-effect picker. Its list comes from the sound entities of the tab
 * at its position, shown through an EditSoundAdapter. Whenever the recycler view reports an item
 * as exposed, the page records an ExposeItem. The position and playback time come from the
 * arguments written by newInstance. The entity lists and tab names come from
 * soundSelectedViewModel in the shared view model.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.os.Bundle
import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditBaseAudioAdapter
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditSoundAdapter
import com.ixsatix.video.databinding.FragmentEditMusicBinding
import fragmentconfig.FragmentConfigurator

class EditSoundFragment :
  EditBaseAudioFragment<FragmentEditMusicBinding>(R.layout.fragment_edit_music) {

  companion object {
    /**
     * Stores position and currentTime in the arguments and applies an expanded, unlocked panel
     * config through FragmentConfigurator.
     */
    fun newInstance(position: Int, currentTime: Long): EditSoundFragment {
      val config = VideoFragmentCommonConfig().apply {
        data = VideoFragmentConfig.Data()
          .apply {
            expanded = true
            locked = false
          }
      }
      return EditSoundFragment().apply {
        arguments = Bundle().apply {
          putInt("position", position)
          putLong("currentTime", currentTime)
        }
      }.also { FragmentConfigurator.applyConfig(it, config) }
    }
  }

  /**
   * A position past the end of the loaded entity lists yields an adapter with an empty list
   * instead of an index failure.
   */
  override fun createAdapter(position: Int, currentTime: Long): EditBaseAudioAdapter = EditSoundAdapter(
    this,
    currentTime,
    viewModel,
    position,
    if (position < viewModel.musicViewModel.soundSelectedViewModel.data.entities.size)
      viewModel.musicViewModel.soundSelectedViewModel.data.entities[position]
    else
      mutableListOf()
  )

  override fun onLoadData() {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initRecyclerView(binding.recyclerView)
    binding.recyclerView.listener = object : EditExposeRecyclerView.ExposeListener {
      override fun onExpose(position: Int) {
        val item =
          (binding.recyclerView.adapter as EditSoundAdapter).items[position]
        visibleItems.add(
          ExposeItem().apply {
            id = item.id
            title = item.title
            // source stays null unless the item's model is a CmsModel.CmsMusicModel.
            source = (item.model as? CmsModel.CmsMusicModel)?.source
            category = "剪辑_音效"
            // The tab name is looked up with tabPosition from the base fragment, not the position
            // passed to newInstance.
            tabName =
              viewModel.musicViewModel.soundSelectedViewModel.data.tabs[tabPosition].name
          }
        )
      }
    }
  }
}
