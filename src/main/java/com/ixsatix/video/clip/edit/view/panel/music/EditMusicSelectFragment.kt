/*
 * Hosts the music panel: a tab strip plus a view pager whose pages are EditMusicFragment
 * instances. It observes the panel-state LiveData of the selected-music view model. dataChange
 * toggles the loading and error views, and only a Loaded state rebuilds the tab adapter and pager
 * adapter from the state's tabs and entity lists. onViewCreated attaches the pager listener and
 * tab navigator before requesting data. The retry button repeats that same request.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.databinding.FragmentEditMusicSelectBinding
import fragmentconfig.FragmentConfigurator

/**
 * 剪辑 - 配乐面板
 */
class EditMusicSelectFragment : EditBaseAudioSelectFragment<FragmentEditMusicSelectBinding>(R.layout.fragment_edit_music_select) {

    companion object {

        const val TAG: String = "EditMusicSelectFragment"

        fun newInstance(tabIndex: Int): EditMusicSelectFragment {
            val config = VideoFragmentCommonConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = false
            config.data = data
            val fragment = EditMusicSelectFragment()
            val bundle = Bundle()
            bundle.putInt("tabIndex", tabIndex)
            fragment.arguments = bundle
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    override fun onLoadData() {
    }

    override val dataObservable: MutableLiveData<DataCapability.PanelState>
        get() = viewModel.musicViewModel.musicSelectedViewModel.dataLiveData

    private fun configTabs(tabs: List<CmsTab>) {
        commonNavigator.adapter = createTabsAdapter(tabs, binding.viewPager)
    }

    private fun configViewPager(entityLists: List<List<CmsEntity>>) {
        binding.viewPager.adapter = createViewPagerAdapter(entityLists)
        // Bundle.getInt returns 0 when "tabIndex" is absent, so an arguments bundle without the
        // key selects the first page.
        val currentItem = if (arguments != null) {
            arguments?.getInt("tabIndex")
        } else {
            null
        }
        // The saved tab is applied only when there are at least two pages. For example, tabIndex 2
        // with 4 lists opens the third page, while a single list stays on page 0.
        if (entityLists.size > 1) {
            binding.viewPager.currentItem = currentItem ?: 0
        }
    }

    override fun createViewPagerItem(position: Int): Fragment {
        // Each page gets its pager index as position, which EditMusicFragment uses to pick its
        // entity list.
        return EditMusicFragment.newInstance(position, currentTime)
    }

    override fun dataChange(data: DataCapability.PanelState) {
        binding.loadingView.visibility = if (data.status == Status.Loading) View.VISIBLE else View.GONE
        binding.errorView.visibility = if (data.status == Status.Error) View.VISIBLE else View.GONE
        // While loading, the tab strip is INVISIBLE rather than GONE, so it keeps its space. It
        // stays visible in the error state.
        binding.tabView.visibility = if (binding.loadingView.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        // Loading and Error states leave whatever adapters were set by the last Loaded state in
        // place.
        if (data.status == Status.Loaded) {
            configTabs(data.tabs)
            configViewPager(data.entities)
        }
    }

    @SuppressLint("AutoDispose")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.addOnPageChangeListener(createViewPagerPageChangeListener(binding.tabView))
        // The tab view is bound to commonNavigator once here. configTabs later replaces only that
        // navigator's adapter.
        binding.tabView.navigator = commonNavigator

        binding.retryButton.setOnClickListener {
            viewModel.musicViewModel.musicSelectedViewModel.loadData()
        }

        // The initial load is requested after the listener and navigator are attached.
        viewModel.musicViewModel.musicSelectedViewModel.loadData()
    }
}
