/*
 * Shows a bottom panel for choosing a video effect. It binds a tab strip and a pager to the tab
 * and effect lists of the timeline view model's load state. When loading finishes, the fragment
 * matches the effect already selected on the timeline and opens the tab that holds it. While
 * resumed, it previews the pending effect after a short delay. On pause, it puts the player back
 * at the time captured when the view was created. Closing records a history entry and analytics
 * for the effect, then removes the fragment.
 */
package com.ixsatix.video.clip.edit.view.panel.effect

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.databinding.FragmentEditEffectSelectBinding

import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import fragmentconfig.FragmentConfigurator
import analytics.Analytics

class EditEffectSelectFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEditEffectSelectBinding>(R.layout.fragment_edit_effect_select) {

    /**
     * Created in initView and given its adapter in configTabs, so it must not be used before
     * onViewCreated.
     */
    private lateinit var commonNavigator: CommonNavigator
    /**
     * Last tab set through change; onBackPressed reads it to find the tab for analytics.
     */
    private var currentPosition = 0
    /**
     * 53% of screen height, for example 2000 px gives 1060; passed to each effect page.
     */
    val panelViewHeight: Int = (0.53 * Screen.height).toInt()
    /**
     * Player time captured once in initView; pause seeks back to it, and each page receives it.
     */
    var currentTime: Long = 0

    private fun configTabs(state: DataCapability.PanelState) {
        commonNavigator.setAdapter(TabAdapter(state, this))
        // Open the tab that holds the currently selected effect, the first tab otherwise
        var position = 0
        // The labelled break leaves both loops at the first match; with entities [[a, b], [c]] and
        // c's model id equal to the selected effectId, position becomes 1.
        search@ for ((index, list) in state.entities.withIndex()) {
            for (entity in list) {
                val status = entity.status
                // Only loaded entities carry a model whose id can be compared.
                if (status is CmsStatus.Loaded) {
                    val selectedEffectItem = viewModel.timelineScaleViewModel.selectedEffect
                    if (selectedEffectItem != null &&
                        (status.model as CmsModel.CmsEffectModel).id == selectedEffectItem.effectId
                    ) {
                        position = index
                        break@search
                    }
                }
            }
        }
        // The pager adapter is set before this call, so the pager can move to the chosen page.
        change(position)
    }

    private fun configViewPageAdapter(state: DataCapability.PanelState) {
        this.binding.viewPager.setAdapter(PageAdapter(state, this, super.getChildFragmentManager()))
    }

    private fun confirm() {
        onBackPressed()
    }

    private fun findSelectedItem(state: List<List<CmsEntity>>) {
        // Matches on the entity's own id across all tabs. When there is no selected effect or no
        // match, selectEntity receives null.
        state.flatten()
            .firstOrNull {
                val selectedState = viewModel.timelineScaleViewModel.selectedEffect
                selectedState != null && it.id == selectedState.effectId
            }
            .also {
                viewModel.timelineScaleViewModel.selectEntity(it)
            }
    }

    private fun initEvent(view: View) {
        binding.confirmButton.setOnClickListener { confirm() }
        // Tapping the root view outside the panel also closes it.
        view.setOnClickListener { confirm() }
        binding.retryButton.setOnClickListener { viewModel.timelineScaleViewModel.loadData() }
        // Register the observer before loadData, so the result of the first load reaches it. On
        // Loaded, the selected entity is resolved first, then the pager adapter is set, then the
        // tabs, because configTabs moves the pager.
        viewModel.timelineScaleViewModel.getLoadStateLiveData().observe(viewLifecycleOwner) {
            binding.loadingView.visibility = if (it.status == Status.Loading) View.VISIBLE else View.GONE
            binding.errorView.visibility = if (it.status == Status.Error) View.VISIBLE else View.GONE
            if (it.status == Status.Loaded) {
                findSelectedItem(it.entities)
                configViewPageAdapter(it)
                configTabs(it)
            }
        }
        viewModel.timelineScaleViewModel.loadData()
    }

    private fun initView() {
        viewModel.timelineScaleViewModel.apply {
            // The safe casts pass null when the current element is not a BackgroundLikeCoat.
            setCoat((viewModel.currentElement as? BackgroundLikeCoat))
            setPanelCoat((viewModel.currentElement as? BackgroundLikeCoat))
        }
        currentTime = viewModel.playerViewModel.getCurrentTime()
        commonNavigator = CommonNavigator(context)
        // Selected titles scroll to 35% of the strip's width from its left edge.
        commonNavigator.setScrollPivotX(0.35f)
        commonNavigator.setLeftPadding(DensityUtils.dp2px(15))
        commonNavigator.setRightPadding(DensityUtils.dp2px(15))
        binding.tabView.setNavigator(commonNavigator)
        // Forwards pager swipes to the tab strip so the indicator follows the page.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                binding.tabView.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.tabView.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                binding.tabView.onPageSelected(position)
            }
        })
    }

    private fun pause() {
        startJob?.cancel()
        // Undoes any preview playback by returning the playhead to where the panel opened.
        viewModel.playerViewModel.seekSnapped(currentTime)
    }

    /**
     * Preview coroutine from start; kept so pause can cancel it.
     */
    private var startJob: Job? = null

    /**
     * Previews the pending effect, if any, once the fragment resumes. The coroutine belongs to the
     * fragment's lifecycle and is also cancelled by onPause.
     */
    private fun start() {
        val pendingEffect = (viewModel.timelineScaleViewModel.currentCoat)
        if (pendingEffect == null) return
        startJob = lifecycleScope.launch {
            delay(400)
            // Plays only the effect's range, starting at its start time, after a 400 ms wait.
            viewModel.playerViewModel.start(pendingEffect.start, pendingEffect.end, pendingEffect.start)
        }
    }

    /**
     * Public so TabAdapter can call it on a title click. Updates the indicator directly with zero
     * offset, then moves the pager to the page.
     */
    fun change(position: Int) {
        currentPosition = position
        binding.tabView.onPageSelected(position)
        binding.tabView.onPageScrolled(position, 0f, 0)
        binding.viewPager.setCurrentItem(position)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Nothing is recorded when no coat is pending. A null selectedEffect means the effect is
        // new (add entry); otherwise it replaces one (change entry).
        viewModel.timelineScaleViewModel.currentCoat?.let {
            if (viewModel.timelineScaleViewModel.selectedEffect == null) {
                Analytics.trackElementEvent(viewModel.businessMode, "元素添加完成", "特效")
                viewModel.historyViewModel.update(R.string.video_clip_effect_add)
            } else {
                viewModel.historyViewModel.update(R.string.video_clip_effect_change)
            }
            viewModel.currentElement = it
            // getOrNull skips the analytics event when currentPosition is outside the loaded tabs.
            viewModel.timelineScaleViewModel.selectedEntity?.let { effect ->
                viewModel.timelineScaleViewModel.getLoadState().tabs.getOrNull(currentPosition)?.let { tab ->
                    Analytics.trackMaterialUse(
                        "特效",
                        if (viewModel.timelineScaleViewModel.selectedEffect != null) "替换特效" else null,
                        null,
                        effect.id,
                        "特效",
                        tab.id,
                        tab.name
                    )
                }
            }
        }
        // Removal runs whether or not an effect was pending, using slide animations.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down).remove(this).commit()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent(view)
    }

    companion object {

        fun newInstance(): EditEffectSelectFragment {
            // Opens the panel expanded and locked through the shared fragment configuration.
            val configurator = VideoFragmentCommonConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    locked = true
                }
            }
            return EditEffectSelectFragment().apply {
                FragmentConfigurator.applyConfig(this, configurator)
            }
        }
    }
}
