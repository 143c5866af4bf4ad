/*
 * Hosts the sound-effect picker: a tab bar and a view pager whose pages are EditSoundFragment
 * instances, driven by the panel state LiveData of soundSelectedViewModel. onViewCreated links the
 * pager to the tabs and starts loading. Each state change goes to dataChange, which toggles the
 * loading and error views and, once the data is loaded, installs the tab and page adapters. The
 * retry button requests the data again.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.databinding.FragmentEditMusicSelectBinding
import fragmentconfig.FragmentConfigurator

class EditSoundSelectFragment :
  EditBaseAudioSelectFragment<FragmentEditMusicSelectBinding>(R.layout.fragment_edit_music_select) {

  companion object {
    const val TAG = "EditSoundSelectFragment"
    fun newInstance(): EditSoundSelectFragment {
      val config = VideoFragmentCommonConfig().apply {
        data = VideoFragmentConfig.Data()
          .apply {
            expanded = true
            locked = false
          }
      }
      return EditSoundSelectFragment().also { FragmentConfigurator.applyConfig(it, config) }
    }
  }

  override fun createViewPagerItem(position: Int): Fragment {
    // Each page gets its own tab index and the currentTime held by the base fragment.
    return EditSoundFragment.newInstance(position, currentTime)
  }

  override val dataObservable: MutableLiveData<DataCapability.PanelState>
    get() = viewModel.musicViewModel.soundSelectedViewModel.dataLiveData

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.viewPager.addOnPageChangeListener(createViewPagerPageChangeListener(binding.tabView))
    binding.tabView.navigator = commonNavigator
    binding.retryButton.setOnClickListener {
      viewModel.musicViewModel.soundSelectedViewModel.loadData()
    }
    // Loading starts as soon as the view exists, without waiting for a retry.
    viewModel.musicViewModel.soundSelectedViewModel.loadData()
  }

  override fun onLoadData() {

  }

  override fun dataChange(data: DataCapability.PanelState) {
    binding.loadingView.visibility = if (data.status == Status.Loading) View.VISIBLE else View.GONE
    binding.errorView.visibility = if (data.status == Status.Error) View.VISIBLE else View.GONE
    // While loading, the tab bar is INVISIBLE rather than GONE, so it keeps its space in the
    // layout; in every other state, including Error, it is shown.
    binding.tabView.visibility = if (binding.loadingView.visibility != View.VISIBLE) View.VISIBLE else View.INVISIBLE
    if (data.status == Status.Loaded) {
      // Adapters are replaced only on Loaded; on Loading or Error the earlier tabs and pages stay
      // in place.
      commonNavigator.adapter = createTabsAdapter(data.tabs, binding.viewPager)
      binding.viewPager.adapter = createViewPagerAdapter(data.entities)
    }
  }
}
