/*
 * Builds the background editing panel, which pairs a tab strip with a container that shows the
 * editor for the chosen tab. The strip starts with three fixed tabs for upload, blur and color,
 * followed by tabs loaded through the background panel view model. onViewCreated sets up the
 * navigator, observes the load state and starts loading. Once the state is Loaded, configTabs
 * builds the adapter and change selects the tab that getTabIndex matches to the current background
 * type. The confirm button logs an analytics event, then closes the panel through onBackPressed.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.panel.CanvasRatioFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.music.view.MusicTabTitleIndicator
import com.ixsatix.video.clip.music.view.MusicTabTitleView
import com.ixsatix.video.databinding.FragmentBackgroundBinding
import fragmentconfig.FragmentConfigurator

class BackgroundFragment : BaseVideoNavigationFragment<EditViewModel, FragmentBackgroundBinding>(R.layout.fragment_background) {

    companion object {

        /**
         * Tab positions: 0 to 2 are the fixed tabs and 3 is the first loaded tab, matching the
         * order that configTabs builds.
         */
        const val FRAGMENT_UPLOAD_BACKGROUND = 0

        const val FRAGMENT_BLUR_BACKGROUND = 1

        const val FRAGMENT_COLOR_BACKGROUND = 2

        const val FRAGMENT_ONLINE_BACKGROUND = 3

        const val IS_SHOW_SWITCH_BT_KEY = "isShowSwitchBt"

        /**
         * The flag goes into arguments so it survives recreation, and the config marks the panel
         * expanded and locked. The default here is true, but onViewCreated treats a missing key as
         * false.
         */
        fun newInstance(isShowSwitchBt: Boolean = true): BackgroundFragment {
            val args = Bundle()
            args.putBoolean(IS_SHOW_SWITCH_BT_KEY, isShowSwitchBt)
            val config = VideoFragmentCommonConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    locked = true
                }
            }
            val fragment = BackgroundFragment()
            fragment.arguments = args
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    /**
     * Position last passed to change, which the confirm handler uses to read the tab title for
     * analytics.
     */
    private var currentTabIndex = 0

    /**
     * Id of the loaded entity matched by getTabIndex; it stays -1 when nothing matched and is
     * passed on to BackgroundOnlineFragment.
     */
    private var entityId: Long = -1L

    private lateinit var commonNavigator: CommonNavigator

    private fun configTabs(list: List<CmsTab>) {
        val uploadTabName = resources.getString(R.string.video_background_tab_upload)
        val blurTabName = resources.getString(R.string.video_background_tab_dim)
        val colorTabName = resources.getString(R.string.video_background_tab_color)
        // Fixed tabs come first so loaded tabs land at index 3 onward; for example, two loaded
        // tabs give a count of 5, with the loaded tabs at 3 and 4.
        val mList = mutableListOf(CmsTab(name = uploadTabName), CmsTab(name = blurTabName), CmsTab(name = colorTabName))
            .apply {
                this.addAll(list)
            }
        // The adapter is replaced on every Loaded state, so the whole tab list is rebuilt each
        // time.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mList.size

            override fun getIndicator(context: Context): IPagerIndicator = MusicTabTitleIndicator(context)

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return MusicTabTitleView(context).apply {
                    text = mList[index].name
                    setOnClickListener {
                        // The index is the position in mList, so it maps onto the same constants
                        // that change switches on.
                        change(index)
                    }
                }
            }
        }
    }

    private fun getTabIndex(): Int {
        val coat = viewModel.overlayViewModel.currentType
        // Branches are checked in order, so a Video2 with a duration of exactly 0 goes to upload
        // because the <= 0 branch comes first.
        return when {
            coat is BackgroundCoat.Type.ImageBackground -> FRAGMENT_BLUR_BACKGROUND
            coat is BackgroundCoat.Type.Solid -> FRAGMENT_COLOR_BACKGROUND
            coat is BackgroundCoat.Type.Video2 && coat.duration <= 0 -> FRAGMENT_UPLOAD_BACKGROUND
            coat is BackgroundCoat.Type.Video2 && coat.duration >= 0 -> {
                // online tabs follow the three fixed tabs
                viewModel.backgroundPanelViewModel.getLoadState().entities.forEachIndexed { index, it ->
                    it.firstOrNull { cms -> cms.id == coat.duration }?.let {
                        entityId = it.id
                        // This is a non-local return, so it leaves getTabIndex at the first match
                        // instead of only ending the lambda.
                        return index + 3
                    }
                }
                // With no match, selection falls back to the first loaded tab.
                return 3
            }
            else -> 2
        }
    }

    fun change(pos: Int) {
        currentTabIndex = pos
        // onPageSelected plus onPageScrolled with a zero offset move the highlight and indicator
        // straight to pos, without a pager.
        binding.tabView.onPageSelected(pos)
        binding.tabView.onPageScrolled(pos, 0f, 0)
        // Posting defers the fragment swap until the container's message queue runs, after the tab
        // strip has updated.
        binding.fragmentContainer.post {
            val fragment = when (pos) {
                FRAGMENT_UPLOAD_BACKGROUND -> {
                    BackgroundUploadFragment.create()
                }
                FRAGMENT_BLUR_BACKGROUND -> {
                    BackgroundBlurFragment.create()
                }
                FRAGMENT_COLOR_BACKGROUND -> {
                    BackgroundColorFragment.create()
                }
                else -> {
                    // Any pos above 2 is treated as a loaded tab, and pos - 3 gives its index
                    // among the loaded tabs.
                    BackgroundOnlineFragment.createInstance(pos - 3, entityId)
                }
            }
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Selection is cleared and a history entry is recorded before the panel is removed with a
        // slide-down animation.
        viewModel.mainTrackViewModel.selectedElement = null
        viewModel.historyViewModel.update(R.string.video_clip_canvas)
        parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this).commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener {
            context ?: return@setOnClickListener
            // The adapter is only set after the first Loaded state, so before that the confirm
            // button does nothing.
            commonNavigator.adapter ?: return@setOnClickListener
            // The title comes from a title view built fresh for currentTabIndex, so it reflects
            // the name in the adapter's list.
            val tabName = (commonNavigator.adapter?.getTitleView(context, currentTabIndex) as TextView).text.toString()
            // The ratio label comes from the canvas bounds' width divided by their height.
            Analytics.trackCanvasAction(
                "打钩", CanvasRatio.getRatioInstance(viewModel.canvasViewModel.getCanvasBounds().width() / viewModel.canvasViewModel.getCanvasBounds().height()).text, tabName, viewModel.overlayViewModel.trackLabel(), 0, 1
            )
            // Confirm reuses the back path, so the same cleanup and removal run.
            onBackPressed()
        }
        commonNavigator = CommonNavigator(context).apply {
            scrollPivotX = 0.35f
            leftPadding = DensityUtils.dp2px(15)
            rightPadding = DensityUtils.dp2px(15)
        }
        binding.tabView.navigator = commonNavigator
        val data = viewModel.backgroundPanelViewModel.getLoadStateLiveData()
        // Only the Loaded status rebuilds the tabs and reselects, so a retry that reaches Loaded
        // resets the selection to the tab matching the current background.
        data.observe(viewLifecycleOwner) { state ->
            binding.loadingView.visibility = if (state.status == Status.Loading) View.VISIBLE else View.GONE
            binding.errorView.visibility = if (state.status == Status.Error) View.VISIBLE else View.GONE
            if (state.status == Status.Loaded) {
                configTabs(state.tabs)
                change(getTabIndex())
            }
        }
        binding.retryButton.setOnClickListener {
            viewModel.backgroundPanelViewModel.loadData()
        }

        // Selects the main-track element under the playhead, if one exists.
        viewModel.mainTrackViewModel.findElementAt(viewModel.playerViewModel.getCurrentTime())?.run {
            viewModel.mainTrackViewModel.selectedElement = this
        }
        // Loading starts after the observer is attached, so the observer sees every state the load
        // produces.
        viewModel.backgroundPanelViewModel.loadData()
        // The ratio button is shown only when the argument is present and true.
        binding.bottomRatioTextView.isVisible = arguments?.getBoolean(IS_SHOW_SWITCH_BT_KEY, false) == true
        binding.bottomRatioTextView.setOnClickListener {
            (activity as? EditActivity)?.showFragment(CanvasRatioFragment.newInstance(), 0, 0, true)
        }
    }
}
