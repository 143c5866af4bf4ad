/*
 * Shows one music category page as a list, together with the panel fragment that hosts these pages
 * in a pager. newInstance stores the page index and current time in the arguments and applies an
 * expanded, unlocked fragment config. createAdapter uses that index to take the page's entity list
 * from the shared selected-music data. The same list is what exposure tracking later reads entries
 * from by adapter position. onViewCreated sets up the recycler view and, for each exposed row,
 * adds an ExposeItem built from that entity to visibleItems.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.os.Bundle
import android.view.View

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditBaseAudioAdapter
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditMusicAdapter
import com.ixsatix.video.databinding.FragmentEditMusicBinding
import fragmentconfig.FragmentConfigurator

/**
 * 剪辑 - 配乐列表
 */
class EditMusicFragment : EditBaseAudioFragment<FragmentEditMusicBinding>(R.layout.fragment_edit_music) {

    companion object {

        fun newInstance(position: Int, currentTime: Long): EditMusicFragment {
            val config = VideoFragmentCommonConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = false
            config.data = data
            val fragment = EditMusicFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putLong("currentTime", currentTime)
            fragment.arguments = bundle
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    override fun createAdapter(position: Int, currentTime: Long): EditBaseAudioAdapter {
        // An index past the end of the loaded entity lists yields an empty list rather than
        // throwing. For example, with 3 lists and position 3, the page shows no rows.
        val entities: List<CmsEntity> = if (position >= viewModel.musicViewModel.musicSelectedViewModel.data.entities.size) {
            mutableListOf()
        } else {
            viewModel.musicViewModel.musicSelectedViewModel.data.entities[position]
        }
        return EditMusicAdapter(viewLifecycleOwner, currentTime, viewModel, position, entities, mode)
    }

    override fun onLoadData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView(binding.recyclerView)
        // Exposure callbacks arrive with adapter positions, so the entity is read from the
        // adapter's own items rather than from the view model.
        binding.recyclerView.listener = object : EditExposeRecyclerView.ExposeListener {
            override fun onExpose(position: Int) {
                val adapter = binding.recyclerView.adapter as EditMusicAdapter
                val cmsEntity: CmsEntity = adapter.items[position]
                visibleItems.add(ExposeItem().apply {
                    id = cmsEntity.id
                    title = cmsEntity.title
                    // A safe cast is used because the model may not be a music model, in which
                    // case source is left null.
                    val model = cmsEntity.model as? CmsModel.CmsMusicModel
                    source = model?.source
                    category = "剪辑_音乐"
                    // The tab name comes from tabPosition, not from the row position. It assumes
                    // the tabs list has an entry at that index.
                    tabName = viewModel.musicViewModel.musicSelectedViewModel.data.tabs[tabPosition].name
                })
            }
        }
    }
}
