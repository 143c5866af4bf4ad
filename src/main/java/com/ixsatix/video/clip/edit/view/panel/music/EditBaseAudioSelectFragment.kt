/*
 * Base for music-picking panels that links a tab strip and a ViewPager of child pages, forwards
 * each panel state from dataObservable to dataChange, and drives playback of the selected music
 * range. onResume schedules playback of secondaryMusicCoat after a short delay. onPause cancels
 * that pending job and seeks the player to a time no later than the range end.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.ixsatix.foundations.uikit.magicindicator.MagicIndicator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description: 选择音乐的 Fragment 基类
 */
abstract class EditBaseAudioSelectFragment<Binding : ViewBinding>(layoutId: Int) :
    BaseVideoLazyFragment<EditViewModel, Binding>(layoutId) {

    /**
     * Read from the player once, on first access, and reused by every later pause; it is not
     * refreshed as playback moves on.
     */
    val currentTime: Long by lazy {
        viewModel.playerViewModel.getCurrentTime()
    }
    /**
     * Built lazily from the fragment's context, so it must first be accessed after the fragment is
     * attached; the pivot and 12 dp paddings set how the strip scrolls and its side margins.
     */
    val commonNavigator: CommonNavigator by lazy {
        CommonNavigator(context).apply {
            scrollPivotX = 0.35f
            leftPadding = DensityUtils.dp(12)
            rightPadding = DensityUtils.dp(12)
        }
    }

    abstract fun dataChange(state: DataCapability.PanelState)

    abstract val dataObservable: MutableLiveData<DataCapability.PanelState>

    abstract fun createViewPagerItem(position: Int): Fragment

    private fun pause() {
        // Cancelling first stops a start still waiting in its delay from firing after the pause.
        startJob?.cancel()
        val time = currentTime
        val musicPlayRange = viewModel.musicViewModel.secondaryMusicCoat
        // 暂停时不超出当前音乐的结束位置
        val position = if (musicPlayRange != null) Math.min(time, musicPlayRange.end) else time
        viewModel.playerViewModel.seekSnapped(position)
    }

    private var startJob: Job? = null

    private fun start() {
        // With no selected range, nothing is scheduled.
        val musicPlayRange = viewModel.musicViewModel.secondaryMusicCoat ?: return
        startJob = lifecycleScope.launch {
            // The job runs in lifecycleScope and is also cancelled by onPause; onResume starts
            // it again.
            delay(400)
            // Plays from range start to range end and passes the range start again as the third
            // argument.
            viewModel.playerViewModel.start(musicPlayRange.start, musicPlayRange.end, musicPlayRange.start)
        }
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and added again
        // when the view is recreated.
        dataObservable.observe(viewLifecycleOwner) { dataChange(it) }
    }

    fun createTabsAdapter(items: List<CmsTab>, viewPager: ViewPager): CommonNavigatorAdapter {
        return TabTitleAdapter(items, viewPager)
    }

    fun createViewPagerAdapter(items: List<List<CmsEntity>>): FragmentStatePagerAdapter {
        // Only the visible page is moved to RESUMED, and pages the pager keeps alongside it stay
        // at STARTED.
        return object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Subclasses receive only the index, and the entry lists are used only to count
                // pages.
                return createViewPagerItem(position)
            }

            override fun getCount(): Int {
                return items.size
            }
        }
    }

    /**
     * Relays each pager callback to the indicator, so the tab strip follows swipes as well as
     * taps.
     */
    fun createViewPagerPageChangeListener(tabView: MagicIndicator): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                tabView.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabView.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tabView.onPageSelected(position)
            }
        }
    }
}
