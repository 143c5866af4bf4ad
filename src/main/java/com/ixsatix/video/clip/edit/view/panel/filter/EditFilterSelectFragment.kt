/*
 * Shows a bottom panel where the user picks a filter for the current element, sets its strength,
 * holds a button to compare against the unfiltered look, and can choose to apply the filter to
 * all. On view creation it checks the element, wires its listeners and observes the panel view
 * model: each Loaded state rebuilds the tab strip and a pager of EditFilterFragment pages, and the
 * selected-entity stream shows or hides the intensity controls. Confirming can apply the filter to
 * all, then records a history step and closes the panel through onBackPressed, which resets the
 * panel view model and removes this fragment.
 */
package com.ixsatix.video.clip.edit.view.panel.filter

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability.PanelState
import com.ixsatix.video.clip.music.view.MusicTabTitleIndicator
import com.ixsatix.video.clip.music.view.MusicTabTitleView
import com.ixsatix.video.databinding.FragmentEditFilterSelectBinding
import fragmentconfig.FragmentConfigurator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class EditFilterSelectFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEditFilterSelectBinding>(R.layout.fragment_edit_filter_select) {

    /**
     * Read from the "panelViewHeight" argument in onCreate and applied to panelView in
     * onViewCreated; it is 0 when no such argument exists.
     */
    private var panelViewHeight = 0

    /**
     * Sends pager swipe events to the tab strip so its indicator follows. The other direction, a
     * title click moving the pager, is set up in configTabs.
     */
    private val callback = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            binding.tabView.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            binding.tabView.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            binding.tabView.onPageSelected(position)
        }
    }

    /**
     * Lazy because it needs a context; it is first used in onViewCreated.
     */
    private val commonNavigator by lazy {
        CommonNavigator(context).apply {
            scrollPivotX = 0.35f
        }
    }

    /**
     * Set only in onViewCreated after the type check; every later method reads it, so it must not
     * run before that check passes.
     */
    private lateinit var element: ElementCapability

    // Filter state saved while the contrast button is held down
    private var filter: ElementNewFilter? = null

    /**
     * Saved with filter while the contrast button is held, then restored as a pair on release.
     */
    private var filterId: Long? = null

    companion object {
        /**
         * Creates the fragment with its expanded and locked flags set through
         * FragmentConfigurator.
         */
        fun newInstance(): EditFilterSelectFragment {
            val config = VideoFragmentCommonConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            val fragment = EditFilterSelectFragment()
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        panelViewHeight = arguments?.getInt("panelViewHeight") ?: 0
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val element = viewModel.currentElement
        // If the current element can't take a filter, the panel closes at once and none of the
        // views below get wired.
        if (element !is ElementCapability) {
            onBackPressed()
            return
        }

        this.element = element

        binding.panelView.layoutParams.height = panelViewHeight
        binding.tabView.navigator = commonNavigator
        binding.viewPager.addOnPageChangeListener(callback)

        binding.confirmButton.setOnClickListener {
            confirm()
            videoClipFilterActionTrack("打钩")
        }

        // A tap on the root view also confirms, but unlike the check button it logs no tracking
        // event.
        view.setOnClickListener { confirm() }

        binding.retryButton.setOnClickListener {
            // Retry passes true to loadData, while the first load at the end of onViewCreated uses
            // the default argument.
            viewModel.panelViewModel.loadData(true)
        }

        // 对比开始原图结束
        binding.contrastButton.setOnTouchListener { v, event ->
            when (event.action) {
                // Pressing saves the current filter and its id, then clears both so the unfiltered
                // image shows.
                MotionEvent.ACTION_DOWN -> {
                    v.isSelected = true
                    filter = this.element.filter
                    filterId = this.element.filterId
                    viewModel.panelViewModel.setElementFilter(this.element, null, null)
                }

                // Release or cancel restores the saved pair. Returning true consumes the touch so
                // the button still gets the UP event.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isSelected = false
                    viewModel.panelViewModel.setElementFilter(this.element, filter, filterId)
                }
            }
            true
        }

        binding.intensitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.intensityValue.text = progress.toString()
                if (fromUser) {
                    viewModel.panelViewModel.setIntensity(this@EditFilterSelectFragment.element, progress / 100f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.applyAllButton.setOnClickListener {
            // Works as a toggle; confirm and the tracking call read its selected state.
            binding.applyAllButton.isSelected = !binding.applyAllButton.isSelected
            videoClipFilterActionTrack("滤镜效果点击")
        }

        viewModel.panelViewModel.getLoadStateLiveData().observe(viewLifecycleOwner) { panelState ->
            binding.loadingView.visibility = if (panelState.status == Status.Loading) View.VISIBLE else View.GONE
            binding.errorView.visibility = if (panelState.status == Status.Error) View.VISIBLE else View.GONE
            // The tab index is found before the pages are built, so the pager opens on the tab
            // holding the element's current filter.
            if (panelState.status == Status.Loaded) {
                val index = findTabPosition(panelState)
                findSelectedItem(panelState)
                configTabs(panelState.tabs)
                configViewPager(panelState.entities, index)
            }
        }

        viewModel.panelViewModel.selectedEntityLiveData.observe(viewLifecycleOwner) {
            // A null entity or one with id 0 means no filter, so the intensity slider and the
            // contrast button are hidden.
            if (it == null || it.id == 0L) {
                binding.intensityLayout.visibility = View.GONE
            } else {
                binding.intensityLayout.visibility = View.VISIBLE
                val filter = this.element.filter
                if (filter != null) {
                    // Turns stored intensity back into slider units: 0.6 becomes 60.
                    binding.intensitySeekBar.progress = (filter.intensity * 100).toInt()
                }
            }
            binding.contrastButton.visibility =
                if (binding.intensityLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            videoClipFilterActionTrack("滤镜效果点击")
        }

        viewModel.panelViewModel.loadData()
    }

    /**
     * Searches every tab's entities for the element's filterId and treats a null id as 0. If
     * nothing matches, selectEntity gets null.
     */
    fun findSelectedItem(data: PanelState) {
        val id = element.filterId ?: 0L

        val selectedEntity = data.entities.flatten().find { it.id == id }
        viewModel.panelViewModel.selectEntity(selectedEntity)
    }

    /**
     * Returns the first tab whose list holds the element's filterId. If filterId is in
     * entities[2], it returns 2; with no match or a null id, it falls back to 0.
     */
    private fun findTabPosition(panelState: PanelState): Int {
        for (i in panelState.entities.indices) {
            val items = panelState.entities[i]
            for (j in items.indices) {
                val item = items[j]
                if (item.id == element.filterId) {
                    return i
                }
            }
        }
        return 0
    }

    private fun configTabs(tabs: List<CmsTab>) {
        // Replaced on every Loaded state. Each title click moves the pager to that tab's index.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return MusicTabTitleIndicator(context)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return MusicTabTitleView(context).apply {
                    text = tabs[index].name
                    setOnClickListener {
                        binding.viewPager.currentItem = index
                    }
                }
            }

        }
    }

    /**
     * Makes one page for each inner list. Each page gets only its position, not the list itself.
     * With this behavior flag only the visible page reaches the resumed state, and currentItem is
     * set after the adapter so the chosen tab opens.
     */
    private fun configViewPager(items: List<List<CmsEntity>>, tabIndex: Int) {
        binding.viewPager.adapter =
            object : FragmentStatePagerAdapter(
                childFragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getCount(): Int {
                    return items.size
                }

                override fun getItem(position: Int): Fragment {
                    return EditFilterFragment.newInstance(position)
                }
            }

        binding.viewPager.currentItem = tabIndex
    }

    /**
     * Also runs from the early exit in onViewCreated. It resets the panel view model, then removes
     * this fragment with a slide-down animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.panelViewModel.reset()
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_up,
                R.anim.slide_out_down
            )
            .remove(this)
            .commit()
    }

    private fun confirm() {
        // Calls applyFilter only when the apply-all toggle is on. It passes the element's current
        // filter and the selected entity id, which may be null. The history update and the close
        // always happen.
        if (binding.applyAllButton.isSelected) {
            val entity = viewModel.panelViewModel.selectedEntity
            val entityId = entity?.id
            viewModel.panelViewModel.applyFilter(element.filter, entityId)
        }
        viewModel.historyViewModel.update(R.string.video_clip_media_filter)
        onBackPressed()
    }

    private fun videoClipFilterActionTrack(action: String) {
        // Logs nothing if there is no tab at the current page, no selected entity, or no filter on
        // the element; the inline return in the argument list exits before the call is made.
        val tab = viewModel.panelViewModel.getLoadState().tabs.getOrNull(binding.viewPager.currentItem) ?: return
        val item = viewModel.panelViewModel.selectedEntity ?: return
        Analytics.trackVideoClipFilterAction(action, tab.name, item.title, element.filter?.intensity ?: return, item.id,
            binding.applyAllButton.isSelected)
    }
}
