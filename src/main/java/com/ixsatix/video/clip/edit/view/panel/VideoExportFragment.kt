/*
 * Lets the user choose an export type (video or GIF) and a size option, in a locked pager panel
 * whose UI is built lazily in onLoadData. Selection state lives in VideoExportViewModel, which
 * wraps the activity-scoped EditViewModel. Clicks go to that view model, and currentOptionLiveData
 * redraws the panel through doUpdateUI. The option list slides and fades in and out. When the type
 * changes while the list is open, the default option is picked only after the hide animation ends.
 * Back press and mask clicks both send analytics, notify the view model and remove the fragment.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.ResourceUtils
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.AppTypeUtils
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoPagerFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.VideoExportViewModel
import com.ixsatix.video.databinding.FragmentVideoExportBinding
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import analytics.Analytics

class VideoExportFragment : BaseVideoLazyFragment<VideoExportViewModel, FragmentVideoExportBinding>(R.layout.fragment_video_export) {

    companion object {
        const val TAG = "VideoExportFragment"
        /**
         * 15 * 1000 = 15000. The GIF click handler refuses export when totalDuration is greater
         * than this, so a duration of exactly 15000 is still allowed.
         */
        const val MAX_EXPORT_GIF_TIME = 15 * 1000

        fun newInstance(): VideoExportFragment {
            val config = VideoPagerFragmentConfig().apply {
                data.run {
                    expanded = false
                    locked = true
                }
            }
            return VideoExportFragment().apply { configuration = config }
        }

    }

    /**
     * Copied once from viewModel.sourceSize in initData and never refreshed after that.
     */
    private var totalDuration: Long = 0

    /**
     * Each row shows an option title. The selected row gets a selected title and a visible check
     * icon, both decided by viewModel.isSelected. doUpdateUI replaces the rows as a whole through
     * setNewData.
     */
    private val adapter = object : BaseQuickAdapter<VideoExportViewModel.ExportOption, BaseViewHolder>(R.layout.item_gif_size) {
        override fun convert(helper: BaseViewHolder, item: VideoExportViewModel.ExportOption) {
            helper.setText(R.id.tv_size_title, item.titleRes)
            // Marks appear only for options flagged isMark whose type matches, and only when
            // AppConfig reports isIxsatix().
            helper.setVisible(R.id.gifMark, item.type is ExportType.Gif && item.isMark && AppTypeUtils.getAppType().isIxsatix())
            helper.setVisible(R.id.videoMark, item.type is ExportType.Video && item.isMark && AppTypeUtils.getAppType().isIxsatix())
            val tvExportTittle = helper.getView<View>(R.id.tv_size_title)
            tvExportTittle.isSelected = viewModel.isSelected(item)
            helper.setVisible(R.id.iv_select, viewModel.isSelected(item))
        }
    }

    /**
     * Runs for every value of currentOptionLiveData. The option's type decides which type button
     * is selected, which icon and mark show, and which list (videoOptions or gifOptions) fills the
     * adapter. A video title is the size-ratio prefix followed by the option title; a GIF title is
     * the option title alone. The last line sets infoView from canExport for that type.
     */
    private fun doUpdateUI(option: VideoExportViewModel.ExportOption) {
        if (option.type is ExportType.Video) {
            binding.exportVideoButton.isSelected = true
            binding.exportGifButton.isSelected = false
            binding.exportTypeButton.setImageResource(R.drawable.ic_export_video)
            binding.titleView.text = resources.getString(R.string.video_export_gif_size_ratio) + resources.getString(option.titleRes)
            binding.videoMark.visibility = if (option.isMark && AppTypeUtils.getAppType().isIxsatix()) View.VISIBLE else View.GONE
            binding.gifMark.visibility = View.GONE
            adapter.setNewData(viewModel.videoOptions)
        } else {
            binding.exportVideoButton.isSelected = false
            binding.exportGifButton.isSelected = true
            binding.exportTypeButton.setImageResource(R.drawable.ic_export_gif)
            binding.titleView.text = resources.getString(option.titleRes)
            binding.videoMark.visibility = View.GONE
            binding.gifMark.visibility = if (option.isMark && AppTypeUtils.getAppType().isIxsatix()) View.VISIBLE else View.GONE
            binding.infoView.visibility = View.GONE
            adapter.setNewData(viewModel.gifOptions)
        }
        binding.infoView.visibility = if (viewModel.canExport(option.type)) View.VISIBLE else View.GONE
    }

    /**
     * Slides the list up by its own height while fading it to 0 over 200 ms. The end work runs
     * only if the fragment is still visible. It hides the list, clears optionButton and then calls
     * the caller's listener, so that listener is skipped when the fragment is no longer visible.
     */
    private fun hideOptions(listener: AnimatorListenerAdapter? = null) {
        val hideAnimator = ObjectAnimator.ofFloat(binding.recyclerView, "translationY", 0f, -binding.recyclerView.height.toFloat())
        val alphaAnimator = ObjectAnimator.ofFloat(binding.recyclerView, "alpha", 1f, 0.7f, 0f)
        AnimatorSet().apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isVisible) {
                        binding.recyclerView.visibility = View.GONE
                        binding.optionButton.isSelected = false
                        listener?.onAnimationEnd(animation)
                    }
                }
            })
            playTogether(hideAnimator, alphaAnimator)
            start()
        }
    }

    /**
     * The factory ignores modelClass and always builds a VideoExportViewModel around the
     * activity's EditViewModel, so this panel works on the activity-wide edit state.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val editViewModel = ViewModelProvider(requireActivity()).get(EditViewModel::class.java)
                return VideoExportViewModel(editViewModel) as T
            }
        }
    }

    private fun initData() {
        totalDuration = viewModel.sourceSize
        viewModel.currentOptionLiveData.observe(viewLifecycleOwner, Observer(this::doUpdateUI))
    }

    private fun initUI() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // resolution is a pair of ints, used as the left and top margins of exportTypeButton; when
        // it is null, the layout's own margins stay.
        viewModel.resolution?.run {
            val params = binding.exportTypeButton.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = first
            params.topMargin = second
            binding.exportTypeButton.layoutParams = params
        }
    }

    /**
     * The analytics event is labelled video or GIF by whichever type button is selected at that
     * moment, together with the analysis string of the new selection.
     */
    private fun setOption(option: VideoExportViewModel.ExportOption) {
        viewModel.selectOption(option)
        hideOptions()
        if (binding.exportVideoButton.isSelected) {
            Analytics.videoFunTabClick(viewModel.businessMode, -1L, null, ResourceUtils.getString(context, R.string.video_export_settings),
                    ResourceUtils.getString(context, R.string.video_export_to_video),
                    ResourceUtils.getString(context, viewModel.getSelectedAnalysisRes()))
        }else{
            Analytics.videoFunTabClick(viewModel.businessMode, -1L, null, ResourceUtils.getString(context, R.string.video_export_settings),
                    ResourceUtils.getString(context, R.string.video_export_to_gif),
                    ResourceUtils.getString(context, viewModel.getSelectedAnalysisRes()))
        }
    }

    private fun setUpUI() {
        // The cast holds because doUpdateUI fills the adapter only with ExportOption lists.
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val option = baseQuickAdapter.getItem(i) as VideoExportViewModel.ExportOption
            setOption(option)
        }
        binding.run {
            // optionButton's selected state marks whether the list is open, so the button works as
            // a toggle.
            optionButton.setOnClickListener { button ->
                if (button.isSelected) {
                    hideOptions()
                } else {
                    showOptions()
                }
            }
            // Clicking the type that is already selected does nothing. If the list is open, the
            // default video option is chosen in the hide animation's end callback, so the list
            // contents change only after it is hidden.
            exportVideoButton.setOnClickListener { button ->
                if(button.isSelected) return@setOnClickListener
                Analytics.videoFunTabClick(viewModel.businessMode, -1L, null, ResourceUtils.getString(context, R.string.video_export_settings),
                        exportVideoText.text as String)
                if (optionButton.isSelected) {
                    hideOptions(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            viewModel.selectDefaultVideoOption()
                        }
                    })
                } else {
                    viewModel.selectDefaultVideoOption()
                }
            }
            // Checks run in this order: outside normal mode, a toast blocks GIF export; analytics
            // are sent even when GIF is already selected; an already-selected button then returns;
            // last, the duration limit applies. For example, a totalDuration of 20000 is above
            // 15000, so the user gets the disable toast and the current option stays.
            exportGifButton.setOnClickListener { button ->
                if (!viewModel.isNormalMode) {
                    showToastMessage(resources.getString(R.string.video_gif_not_support))
                    return@setOnClickListener
                }
                Analytics.videoFunTabClick(viewModel.businessMode, -1L, null, ResourceUtils.getString(context, R.string.video_export_settings),
                        exportGifText.text as String)
                if(button.isSelected) return@setOnClickListener
                if (totalDuration > MAX_EXPORT_GIF_TIME) {
                    showToastMessage(resources.getString(R.string.video_export_gif_disable))
                    return@setOnClickListener
                }
                if (optionButton.isSelected) {
                    hideOptions(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            viewModel.selectDefaultGifOption()
                        }
                    })
                } else {
                    viewModel.selectDefaultGifOption()
                }
            }
            maskView.setOnClickListener { onBackPressed() }
        }
    }

    /**
     * The list is made visible first, then it slides down from minus its height to 0 and fades in
     * over 300 ms. Unlike hideOptions, no end listener is attached.
     */
    private fun showOptions() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.optionButton.isSelected = binding.recyclerView.visibility == View.VISIBLE
        val showAnimator = ObjectAnimator.ofFloat(binding.recyclerView, "translationY", -binding.recyclerView.height.toFloat(), 0f)
        val alphaAnimator = ObjectAnimator.ofFloat(binding.recyclerView, "alpha", 0f, 0.3f, 1f)
        AnimatorSet().apply {
            duration = 300
            playTogether(showAnimator, alphaAnimator)
            start()
        }
    }

    /**
     * Runs when the panel first loads. The layout manager and adapter are attached before initData
     * starts observing, and click handlers are installed last.
     */
    override fun onLoadData() {
        Analytics.videoFunTabClick(viewModel.businessMode, -1L, null, resources.getString(R.string.video_export_settings))
        initUI()
        initData()
        setUpUI()
    }

    /**
     * Mask clicks also end here. The selection at close is sent to analytics, updateWhenDismissed
     * lets the view model act on it, and then the parent manager removes the fragment.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.videoPanelClose(ResourceUtils.getString(context, R.string.video_export_settings),
                ResourceUtils.getString(context, viewModel.getSelectedAnalysisRes()))
        viewModel.updateWhenDismissed()
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
