/*
 * Runs an animation panel whose pager has one page per recognised animation type found among the
 * children of the first loaded tab group, each page an EditAnimationContentFragment. Loaded state
 * reaches onDataChanged, which sorts those children and builds tabUIData; the page count, titles
 * and getFragment all read that list. When cached animations exist, a toggle placed above the
 * function panel restores or clears animations and keeps its selected state in the text view's
 * tag. The player time is saved when the view is created, and dismiss returns to it, records
 * history and closes the panel.
 */
package com.ixsatix.video.clip.edit.view.panel.animation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.view.base.BaseVideoCMSDataFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPagerFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.base.VideoPagerFragmentViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.databinding.ViewTemplateAnimationDefBtBinding
import fragmentconfig.FragmentConfigurator

class EditAnimationPagerFragment : BaseVideoCMSDataFragment<VideoPagerFragmentViewModel>() {

    companion object {

        /**
         * Applies a config with expanded false and locked true before handing the fragment out.
         */
        fun newInstance(): EditAnimationPagerFragment {
            val config = VideoPagerFragmentConfig()
            config.data =
                VideoFragmentConfig.Data().apply {
                    this.expanded = false
                    this.locked = true
                }
            val fragment = EditAnimationPagerFragment()
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    /**
     * Mapping between tab types and their display text
     */
    private val tabUIMapper: Map<String, Int> = mapOf(
        "enter" to R.string.video_animate_intro,
        "show" to R.string.video_animate_loop,
        "leave" to R.string.video_animate_outro,
    )

    /**
     * Titles of the recognised tabs in sorted order. Null until the first onDataChanged with a tab
     * group, so the pager then reports zero pages.
     */
    var tabUIData: MutableList<String>? = null

    /**
     * Player position read in onViewCreated; dismiss seeks and pauses at it.
     */
    private var currentTime: Long = 0

    /**
     * Stays null when no cached animations exist, so updateTemplateAnimState then does nothing.
     */
    private var defBtBinding: ViewTemplateAnimationDefBtBinding? = null

    override fun getViewModelFactory(): ViewModelProvider.Factory? {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The view model wraps the activity-scoped EditViewModel, so this panel works on
                // the same editing state as the activity.
                return VideoPagerFragmentViewModel(ViewModelProvider(requireActivity()).get(EditViewModel::class.java)) as T
            }
        }
    }

    override fun getIndicatorTitle(position: Int): String {
        return tabUIData?.get(position) ?: ""
    }

    override fun getChildFragmentCount(): Int {
        return tabUIData?.size ?: 0
    }

    override fun configPagerUI() {
        arguments?.let {
            // A non-zero panelViewHeight argument sets both content and function panel heights
            // before the base setup runs. Zero or a missing argument keeps the layout heights.
            val panelHeight = it.getInt("panelViewHeight", 0)
            if (panelHeight != 0) {
                binding.content.layoutParams.height = panelHeight
                binding.functionPanel.layoutParams.height = panelHeight
            }
        }
        super.configPagerUI()
    }

    private fun updateAnimationSelect() {
        // Only content pages currently held by the child fragment manager are refreshed.
        childFragmentManager.fragments.filterIsInstance<EditAnimationContentFragment>()
            .forEach {
                it.updateSelect()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The toggle is added to binding.root, so it must come after the base view exists. A null
        // base view skips it.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        addTemplateDefBt()
        return view
    }

    /**
     * Adds the default-animation toggle above the function panel when it is supported
     */
    private fun addTemplateDefBt() {
        if (!viewModel.getEditViewModel().animationViewModel.hasCachedAnimations()) {
            return
        }
        val defBtBinding = ViewTemplateAnimationDefBtBinding.inflate(LayoutInflater.from(requireContext()))
        // ConstraintSet refers to views by id, so the inflated view needs one.
        defBtBinding.root.id = View.generateViewId()
        binding.root.addView(
            defBtBinding.root,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        val set = ConstraintSet()
        // Cloning after addView includes the new child, which is then pinned 8dp from the parent
        // start and 8dp above the function panel.
        set.clone(binding.root)
        set.connect(
            defBtBinding.root.id, ConstraintSet.START,
            ConstraintSet.PARENT_ID, ConstraintSet.START,
            DensityUtils.dp2px(8)
        )
        set.connect(
            defBtBinding.root.id, ConstraintSet.BOTTOM,
            binding.functionPanel.id, ConstraintSet.TOP,
            DensityUtils.dp2px(8)
        )
        set.applyTo(binding.root)
        defBtBinding.root.setOnClickListener {
            // A tag of false means not selected, so this click selects and restores. Any other
            // tag, including null, takes the clear branch.
            if (defBtBinding.text.tag == false) {
                defBtBinding.text.tag = true
                defBtBinding.text.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_def_animation_selected
                    ), null, null, null
                )
                viewModel.getEditViewModel().animationViewModel.restoreAnimations()
            } else {
                viewModel.getEditViewModel().animationViewModel.clearAnimations()
                defBtBinding.text.tag = false
                defBtBinding.text.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_def_animation_select
                    ), null, null, null
                )
            }
            // Open pages redraw their selection after either change.
            updateAnimationSelect()
        }
        this.defBtBinding = defBtBinding
        // Sets the first tag and icon, which the click handler above relies on.
        updateTemplateAnimState()
    }

    fun updateTemplateAnimState() {
        // Tag true with the selected icon when animations are applied, otherwise tag false with
        // the unselected icon.
        if (viewModel.getEditViewModel().animationViewModel.hasAnimations()) {
            defBtBinding?.text?.tag = true
            defBtBinding?.text?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_def_animation_selected
                ), null, null, null
            )
        } else {
            defBtBinding?.text?.tag = false
            defBtBinding?.text?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_def_animation_select
                ), null, null, null
            )
        }
    }

    private fun mapToTabUI(list: List<CmsTab>) {
        // Sorts a copy by descending id, then keeps tabs whose config type is mapped. Example:
        // children with id 1 leave, 3 enter and 2 of another type give the intro title, then the
        // outro title.
        val sorted = list.toMutableList()
        if (sorted.size > 1) {
            sorted.sortWith(TabIdComparator())
        }
        tabUIData = ArrayList()
        for (tab in sorted) {
            if (tabUIMapper.containsKey(tab.config.type)) {
                tabUIData!!.add(getString(tabUIMapper[tab.config.type]!!))
            }
        }
    }

    override fun getFragment(position: Int): Fragment {
        // Missing data, an out-of-range position or an empty title cannot produce a page.
        val tab = tabUIData?.get(position) ?: throw RuntimeException("Data does not fit in")
        if(tab.isNullOrEmpty()) throw RuntimeException("Data does not fit in")

        var tagType: String = ""

        // Finds the type key whose string equals the title. If none matches, tagType stays empty
        // and children are matched by name instead.
        tabUIMapper.forEach{
            if(getString(it.value) == tab) tagType = it.key
        }

        // Reads the same first tab group that mapToTabUI used, from the latest load state.
        var tagData = viewModel.getLoadState().tabs.firstOrNull()?.children?.filter {
            if (tagType.isNotEmpty()) {
                it.config.type == tagType
            } else {
                it.name == tab
            }
        }

        // The first matching child becomes the page.
        if(tagData.isNullOrEmpty()) throw RuntimeException("Data does not fit in")
        return EditAnimationContentFragment.create(tagData.first())
    }

    override fun onConfirm(view: View) {
        dismiss()
    }

    override fun onDataChanged(state: DataCapability.PanelState) {
        // A state without tab groups keeps the previous tabUIData, but the adapter is still
        // notified.
        val tabData = state.tabs.firstOrNull()
        if(tabData != null){
            mapToTabUI(tabData.children)
        }
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * 加载数据
     */
    override fun onLoadData() {
        super.onLoadData()
        viewModel.loadData()
    }

    override fun onReloadData() {
        // Reload calls only loadData and skips the base onLoadData.
        viewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentTime = viewModel.getEditViewModel().playerViewModel.getCurrentTime()
        // A tap on the panel's root view closes it the same way confirm and back do.
        view.setOnClickListener {
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops while the panel is paused and resumes with it.
        viewModel.stopPlayer()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumePlayer()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    /**
     * Seeks to the saved time, records a history entry labelled with the animate string, pauses at
     * that time, then closes through FragmentConfigurator.
     */
    fun dismiss() {
        // 恢复到之前的位置
        viewModel.getEditViewModel().playerViewModel.seekSnapped(currentTime)
        viewModel.getEditViewModel().historyViewModel.update(R.string.video_clip_animate)
        viewModel.getEditViewModel().playerViewModel.pause(currentTime)

        FragmentConfigurator.close(this)
    }
}
