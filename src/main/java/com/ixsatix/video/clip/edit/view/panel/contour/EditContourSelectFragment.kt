/*
 * Shows a panel for choosing a contour for the element currently selected in the edit view model,
 * and removes itself at once if that element cannot take one. It loads the catalogue through the
 * picture view model and observes two live data streams. When the load state reaches Loaded, it
 * preselects the element's current contour, builds the tab strip and creates one pager page per
 * group. When the selected entity is cleared, the contour is removed from the element. Confirming
 * records a history step, closes the panel and sends an analytics event.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.mask.EditPanelTabView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditContourSelectBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class EditContourSelectFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEditContourSelectBinding>(R.layout.fragment_edit_contour_select) {

    /**
     * Set in onViewCreated only when the current element is contour-capable, so reading it before
     * then throws.
     */
    lateinit var element: ContourCapable
    private var panelViewHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero, which is the value when create() was used, makes onViewCreated fall back to the
        // activity's timeline height.
        panelViewHeight = arguments?.getInt(PANEL_VIEW_HEIGHT) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val element = viewModel.currentElement
        // If the element is not contour-capable, the panel removes itself before any listener or
        // observer is attached, and element stays unset.
        if (element !is ContourCapable) {
            dismiss()
            return
        }
        this.element = element
        binding.panelView.layoutParams.height =
            if (panelViewHeight == 0)
                (activity as EditActivity).timelineHeight
            else
                panelViewHeight
        binding.confirmButton.setOnClickListener {
            confirm()
        }
        // A tap on the fragment's root view confirms rather than cancels.
        view.setOnClickListener {
            confirm()
        }
        binding.clearButton.setOnClickListener {
            // This only drops the selection; the observer below turns a null selection into
            // removing the contour.
            viewModel.pictureViewModel.selectEntity(null)
        }
        binding.retryButton.setOnClickListener {
            viewModel.pictureViewModel.loadData()
        }

        viewModel.pictureViewModel.getLoadStateLiveData().observe(viewLifecycleOwner) {
            binding.loadingView.visibility = if (it.status == Status.Loading) View.VISIBLE else View.GONE
            binding.errorView.visibility = if (it.status == Status.Error) View.VISIBLE else View.GONE
            // Each Loaded emission rebuilds the tabs and the pager adapter. First it selects the
            // entity whose id matches the element's contour id, or null if no entity matches.
            if (it.status == Status.Loaded) {
                findSelectedItem(it.entities)
                configTabs(it.tabs)
                configViewPager(it.entities, findTab(it.entities))
            }
        }
        viewModel.pictureViewModel.selectedEntityLiveData.observe(viewLifecycleOwner) {
            // A null selection hides the clear button and applies no contour to the element, in a
            // coroutine tied to the view lifecycle. It can come from the clear button or from a
            // load that finds no match.
            if (it == null) {
                binding.clearButton.visibility = View.GONE
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.pictureViewModel.applyContour(element, null, null)
                }
            } else {
                binding.clearButton.visibility = View.VISIBLE
            }
        }
        viewModel.pictureViewModel.loadData()

    }

    private fun configTabs(tabs: List<CmsTab>) {
        binding.tabView.viewPager = binding.viewPager
        // The boolean passed to each tab model is true only for index 0.
        binding.tabView.setItems(tabs.mapIndexed { i, tab ->
            EditPanelTabView.TabModel(i == 0, tab)
        }.toMutableList())
    }

    private fun configViewPager(contours: List<List<CmsEntity>>, selectedTab: Int) {
        // Creates one page per contour group. Each page receives only its index, not the entity
        // list, and only the current page is resumed.
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return EditContourFragment.newInstance(position)
            }

            override fun getCount(): Int {
                return contours.size
            }
        }
        // Opens on the group that holds the current contour; findTab yields 0 when no group does.
        binding.viewPager.currentItem = selectedTab
    }

    private fun confirm() {
        // The history step and the panel removal happen before the checks below, so both occur
        // even when no entity is selected and no event is sent.
        viewModel.historyViewModel.update(R.string.video_clip_stroke)
        dismiss()
        val element = element as? ElementCoat ?: return
        val entity = viewModel.pictureViewModel.selectedEntity ?: return
        // Uses the tab for the visible pager page; an index out of range skips the event.
        val tab = viewModel.pictureViewModel.getLoadState().tabs.getOrNull(binding.viewPager.currentItem)
                ?: return
        Analytics.trackApply(
            if (element.track == Track.Main) "剪辑" else "画中画",
            "描边",
            null,
            entity.id,
            "描边",
            tab.id,
            tab.name
        )
    }

    private fun dismiss() {
        // Removes this fragment from its parent manager with slide animations; commit is
        // asynchronous, so code after a call still runs.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    private fun findSelectedItem(contours: List<List<CmsEntity>>) {
        viewModel.pictureViewModel.selectEntity(contours.flatten().firstOrNull { it.id == element.contourId() })
    }

    private fun findTab(contours: List<List<CmsEntity>>): Int {
        // With groups [[a, b], [c]] and contour id c the result is 1. An id that is found nowhere
        // gives -1, which is coerced to 0.
        return contours.indexOfFirst {
            it.any { contour ->
                contour.id == element.contourId()
            }
        }.coerceAtLeast(0)
    }

    companion object {
        const val PANEL_VIEW_HEIGHT = "panel_view_height"
        private val config = VideoFragmentCommonConfig().apply {
            data = VideoFragmentConfig.Data().apply {
                expanded = true
                locked = false
            }
        }

        fun create(): EditContourSelectFragment {
            // Every instance shares the same expanded, unlocked config object.
            return EditContourSelectFragment().apply { configuration = Companion.config }
        }

        fun createWithPanelHeight(panelViewHeight: Int): EditContourSelectFragment {
            return EditContourSelectFragment().apply {
                arguments = Bundle().apply {
                    // Stores 53% of the given height, rounded, so 1000 becomes 530.
                    putInt(PANEL_VIEW_HEIGHT, (panelViewHeight * 0.53).roundToInt())
                }
                configuration = Companion.config
            }
        }
    }
}
