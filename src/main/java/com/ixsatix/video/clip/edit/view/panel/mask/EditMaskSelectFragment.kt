/*
 * Shows a mask picker panel for the element currently being edited and removes itself when the
 * user confirms. onViewCreated takes the element from the activity-scoped EditViewModel, dismisses
 * at once if it is not a FillableCapability, sizes the panel and wires the buttons. It then
 * watches the adjust panel view model: a loaded state selects the entity whose id equals the
 * element's materialId, builds the tabs and opens the pager on that entity's group. Selection
 * changes toggle the clear button or strip the mask. The element field must be assigned before any
 * listener or observer runs.
 */
package com.ixsatix.video.clip.edit.view.panel.mask

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.template.fragment.GraphicAdaptFragment
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditMaskSelectBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kotlinx.coroutines.launch
import analytics.Analytics

/**
 * 蒙版选择面板
 */
class EditMaskSelectFragment : Fragment(R.layout.fragment_edit_mask_select) {

    companion object {
        fun newInstance(): EditMaskSelectFragment {
            return EditMaskSelectFragment()
        }
    }

    private val binding: FragmentEditMaskSelectBinding by viewBinding(CreateMethod.BIND)

    val viewModel: EditViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var element: FillableCapability

    /**
     * Returns the index of the first group holding an entity with the element's materialId. If
     * that entity sits only in the third group the result is 2, and a miss (-1) becomes 0.
     */
    private fun findTab(entities: List<List<CmsEntity>>): Int {
        return entities.indexOfFirst { it.any { t -> t.id == element.materialId } }.let {
            if (it < 0) {
                0
            } else {
                it
            }
        }
    }

    private fun findSelectedItem(entities: List<List<CmsEntity>>) {
        // Yields null when no group has a matching entity, and the selection observer then treats
        // the element as having no selected entity.
        val selectedEntity = entities.flatten().firstOrNull { it.id == element.materialId }
        viewModel.adjustPanelViewModel.selectEntity(selectedEntity)
    }

    private fun configTabs(tabs: List<CmsTab>) {
        binding.tabView.viewPager = binding.viewPager
        binding.tabView.setItems(tabs.mapIndexed { index, cmsTab ->
            EditPanelTabView.TabModel(index == 0, cmsTab)
        }.toMutableList())
    }

    private fun configViewPager(entities: List<List<CmsEntity>>, tabIndex: Int) {
        // There is one page per entity group, and each EditMaskFragment is built from its position
        // alone.
        binding.viewPager.adapter =
            object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment = EditMaskFragment.newInstance(position)

                override fun getCount(): Int = entities.size
            }

        // Set after the adapter so the pager opens on the group found by findTab.
        binding.viewPager.currentItem = tabIndex
    }

    private fun confirm() {
        // The history step and dismissal always happen. The analytics event is sent only when the
        // element is an ElementCoat, an entity is selected and a tab exists at the current pager
        // index.
        viewModel.historyViewModel.update(R.string.video_clip_shape)
        dismiss()

        val coat = element as? ElementCoat ?: return
        val entity = viewModel.adjustPanelViewModel.selectedEntity ?: return
        val tab = viewModel.adjustPanelViewModel.getLoadState().tabs.getOrNull(binding.viewPager.currentItem) ?: return
        Analytics.trackEvent(
            if (coat.track == Track.Main) "剪辑" else "画中画",
            "容器",
            null,
            entity.id,
            "容器",
            tab.id,
            tab.name
        )
    }

    private fun dismiss() {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss() returns Unit, so a non-fillable element removes the panel and skips all of the
        // setup below.
        element = viewModel.currentElement as? FillableCapability ?: return dismiss()

        // The panel height follows EditActivity's timeline height, or the template editor's
        // panel height.
        binding.panelView.layoutParams.height = (context as? EditActivity)?.timelineHeight ?: (parentFragment as GraphicAdaptFragment).panelViewHeight

        binding.confirmButton.setOnClickListener { confirm() }
        // A tap on the root view, outside the panel's controls, also confirms.
        view.setOnClickListener { confirm() }

        binding.clearButton.setOnClickListener {
            // If nothing is selected and the element carries a mask with no materialId, the mask
            // is removed directly. Otherwise the selection is only cleared, and the observer below
            // reacts to that.
            if (viewModel.adjustPanelViewModel.selectedEntity == null &&
                element.materialId == null &&
                !element.mask.isNullOrEmpty()
            ) {
                lifecycleScope.launch {
                    viewModel.adjustPanelViewModel.applyMask(element, null, null)
                }
            } else {
                viewModel.adjustPanelViewModel.selectEntity(null)
            }
        }

        binding.retryButton.setOnClickListener {
            viewModel.adjustPanelViewModel.loadData()
        }

        viewModel.adjustPanelViewModel.getLoadStateLiveData().observe(viewLifecycleOwner) { state ->
            binding.loadingView.visibility = if (state.status == Status.Loading) View.VISIBLE else View.GONE

            binding.errorView.visibility = if (state.status == Status.Error) View.VISIBLE else View.GONE

            if (state.status == Status.Loaded) {
                findSelectedItem(state.entities)
                configTabs(state.tabs)
                configViewPager(state.entities, findTab(state.entities))
            }
        }

        // A null selection keeps the clear button visible while the element still has a mask
        // without a materialId. Otherwise the button is hidden and the element's mask is set to
        // null.
        viewModel.adjustPanelViewModel.selectedEntityLiveData.observe(viewLifecycleOwner) { result ->
            if (result == null) {
                if (element.materialId == null && !element.mask.isNullOrEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE
                } else {
                    binding.clearButton.visibility = View.GONE
                    lifecycleScope.launch {
                        viewModel.adjustPanelViewModel.applyMask(element, null, null)
                    }
                }
            } else {
                binding.clearButton.visibility = View.VISIBLE
            }
        }

        // The load request is made after both observers are attached.
        viewModel.adjustPanelViewModel.loadData()
    }
}
