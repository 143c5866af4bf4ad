/*
 * Shows one CmsTab's animation presets as a four-column grid whose adapter position 0 is a "None"
 * cell and position p is entity p - 1. Entities arrive through onDataChanged, and the view model's
 * saved choice becomes candidateSelection. A tap also sets candidateSelection and calls
 * onLoadDetailed with the entity index. Entities not yet loaded go to viewModel.selectItem and
 * wait for onDetailedUILoaded. A loaded entity whose index matches the candidate is applied, and
 * trySelectAnimation then highlights it, scrolls to it, previews it and clears the candidate. The
 * tab must be stored in the arguments under "tab" before onCreate runs.
 */
package com.ixsatix.video.clip.edit.view.panel.animation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.huaban.android.views.GridSpacingItemDecoration
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.view.base.TabAwareFragment
import com.ixsatix.video.clip.edit.view.base.VideoCMSContentDataFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import com.ixsatix.video.clip.edit.viewmodel.panel.EditAnimationContentListViewModel
import com.ixsatix.video.databinding.FragmentBaseListContentPanelBinding
import com.ixsatix.video.databinding.ItemVideoElementAnimationBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.common.log.AppLogger as Logger
import config.FeatureConfig
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import app.common.toast.ToastUtils

class EditAnimationContentFragment : VideoCMSContentDataFragment<EditAnimationContentListViewModel>(),
    TabAwareFragment {


    /**
     * Reselecting the tab that is already shown does nothing here.
     */
    override fun onFragmentReSelectedFromTab(curIndex: Int, tabCnt: Int) {

    }

    companion object Factory {

        /**
         * The tab goes into the arguments under the "tab" key that onCreate reads back. The Bundle
         * is assigned first so the non-null assertion on arguments holds, and the panel config
         * starts with expanded set to false.
         */
        fun create(tab: CmsTab): EditAnimationContentFragment {
            val config = VideoPanelFragmentConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = false
            config.data = data
            return EditAnimationContentFragment().apply {
                arguments = Bundle()
                configuration = config
                arguments!!.putSerializable("tab", tab)
            }
        }

        /**
         * Tag shared by every log call in the fragment and its adapter.
         */
        const val TAG = "EditAnimationContentFragment"
        /**
         * Used both for the grid span count and for the spacing decoration, so the two stay in
         * step.
         */
        const val NUM_OF_COLUMNS = 4

        /**
         * Number of placeholder cells getItemCount reports while the adapter status is not Loaded.
         */
        const val LOADING_ITEM_CNT = 16
    }

    /**
     * Set only in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tab: CmsTab
    /**
     * Pending selection, set by taps, onDataChanged and updateSelect, and reset to null by
     * trySelectAnimation and on download error. Its value is compared with entity indexes, not
     * adapter positions.
     */
    var candidateSelection: EditAnimationContentListViewModel.SelectionResult? = null


    /**
     * Reached when the None cell is chosen; only the tab is passed, with no entity or animation.
     */
    private fun clearAnimation() {
        viewModel.updateAnimationForTab(tab)
    }

    /**
     * Turns the pending selection into an adapter highlight: None gives position 0 and seeks with
     * true, Index(i) gives position i + 1, and Fallback gives -1, so no cell is highlighted. For
     * example, tapping None sets Index(-1), which highlights position 0 and previews the tab.
     */
    private fun trySelectAnimation() {
        Logger.debug(
            TAG,
            "[trySelectAnimation] select animation status:${candidateSelection}"
        )
        val selection = candidateSelection
        if (selection != null) {
            when (selection) {
                is EditAnimationContentListViewModel.SelectionResult.None -> {
                    // first none
                    (adapter as AnimationListAdapter).selectedPosition = 0
                    binding.contentList.smoothScrollToPosition(0)
                    viewModel.seekToAnimation(true)
                }

                is EditAnimationContentListViewModel.SelectionResult.Index -> {
                    (adapter as AnimationListAdapter).selectedPosition = selection.value + 1
                    binding.contentList.smoothScrollToPosition(selection.value + 1)
                    viewModel.previewAnimation(tab)
                }

                is EditAnimationContentListViewModel.SelectionResult.Fallback -> {
                    (adapter as AnimationListAdapter).selectedPosition = -1
                    binding.contentList.smoothScrollToPosition(0)
                    viewModel.previewAnimation(tab)
                }
                else -> {}
            }
            // A full refresh is needed because both the old and the new cell must rebind to update
            // isSelected.
            adapter.notifyDataSetChanged()
        }
        // Cleared even when nothing was pending, so a later download callback cannot apply the
        // same choice twice. A cleared candidate is also what lets a tap count as "same item".
        candidateSelection = null
    }


    /**
     * A tap on the highlighted cell only replays the preview, and only while playback is stopped.
     */
    fun clickSelectedThing() {
        if (!viewModel.isPlaying) {
            viewModel.previewAnimation(tab)
        }
    }


    /** The page's own model lives with the page: its element is the one chosen when the panel opens. */
    override fun createViewModel(): EditAnimationContentListViewModel = ViewModelProvider(this, getViewModelFactory()!!)[EditAnimationContentListViewModel::class.java]

    /**
     * Whatever modelClass is requested, the factory builds an EditAnimationContentListViewModel
     * around the activity-scoped EditViewModel and its elementEditor, so the list model works on
     * the activity's shared editor.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory? {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val editViewModel = ViewModelProvider(requireActivity())[EditViewModel::class.java]
                return EditAnimationContentListViewModel(
                    editViewModel,
                    editor = editViewModel.elementEditor
                ) as T
            }

        }
    }

    /**
     * Builds a vertical grid with NUM_OF_COLUMNS spans, 4dp side padding and a 16dp spacing
     * decoration on a fixed light background.
     */
    override fun onConfigListView(listView: RecyclerView) {
        binding.refreshLayout.setBackgroundColor(Color.parseColor("#F6F7F9"))
        // config layout manager
        listView.layoutManager = GridLayoutManager(requireContext(), NUM_OF_COLUMNS).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        listView.setPadding(DensityUtils.dp(4), 0, DensityUtils.dp(4), 0)
        val decor = GridSpacingItemDecoration(NUM_OF_COLUMNS, DensityUtils.dp(16), true)
        listView.addItemDecoration(decor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isInitialized guard means a tab that is already set is never replaced.
        if (!this::tab.isInitialized) {

            arguments?.let {
                val tabKey = it.getSerializable("tab")
                if (tabKey is CmsTab) {
                    tab = tabKey
                    // This return leaves onCreate, so the exception below is thrown only when the
                    // argument is missing or is not a CmsTab.
                    return
                }
            }
            throw RuntimeException("Launching Animation Content Fragment without a tab params")
        }
    }

    override fun onCreateAdapter(): RecyclerView.Adapter<*> {
        val inflater = LayoutInflater.from(requireContext())
        return AnimationListAdapter(inflater)
    }

    /**
     * Only the first entity list in the state is used. A null or empty list changes nothing, and
     * the refresh indicator is not finished in that case.
     */
    override fun onDataChanged(state: DataCapability.PanelState) {
        Logger.debug(TAG, "[onDataChanged]")
        @Suppress("UNCHECKED_CAST")
        val data: List<CmsEntity>? = state.entities.firstOrNull()
        if (data != null && data.size > 0) {
            Logger.debug(TAG, "[onDataChanged] valid dataset comming in size:${data.size}")
            for (entity in data) {
                val cmsModel = entity.model
                // An entity that already carries a model is marked Loaded, so a tap applies it
                // directly instead of going through selectItem.
                if (cmsModel != null) {
                    entity.status = CmsStatus.Loaded(cmsModel)
                    Logger.debug(
                        TAG,
                        "[onDataChanged] found preload entity: ${entity.title}"
                    )
                }
            }
            // The saved choice is restored after every valid dataset, which re-highlights the
            // right cell after a reload.
            candidateSelection = viewModel.getSelectionState(tab)
            Logger.debug(TAG, "[onDataChanged] candidateSelection is : ${candidateSelection}")
            trySelectAnimation()
            binding.refreshLayout.finishRefresh()
        }
    }

    /**
     * Issues the same loadItems request as onLoadData, for the same tab ids.
     */
    override fun onDataReload() {
        Logger.debug(TAG, "[onDataReload] start to load for tab: ${tab.name}")
        viewModel.loadItems(false, tab, -1, -1, viewModel.getTabIds(tab))
    }


    override fun onDetailedUIDownloading(entity: CmsEntity) {
        Logger.debug(TAG, "[onDetailedUIDownloading] for entity:${entity.title} progress:${entity.status}")
        val index = viewModel.indexOfEntity(entity)
        // A negative index means the entity is not in this list, so no cell is refreshed.
        if (index >= 0) {
            // index should increase by 1 for "None item"
            adapter.notifyItemChanged(index + 1)
        }
    }

    override fun onDetailedUIError(entity: CmsEntity) {
        Logger.debug(TAG, "[onDetailedUIError] for entity:${entity.title}")
        ToastUtils.showToast(R.string.video_clip_filter_load_faild)
        val index = viewModel.indexOfEntity(entity)
        // Dropping the candidate here stops a later load of this entity from applying on its own.
        if (index >= 0) {
            adapter.notifyItemChanged(index + 1)
            candidateSelection = null
        }
    }

    override fun onDetailedUIIdle(entity: CmsEntity) {
        Logger.debug(TAG, "[onDetailedUIIdle] for entity:${entity.title}")
        super.onDetailedUIIdle(entity)
    }

    /**
     * Every finished download refreshes its cell. The animation is applied only when the entity is
     * still the pending choice. For example, tapping adapter position 3 sets Index(2), and if
     * entity 2 finishes it is applied and position 3 is highlighted.
     */
    override fun onDetailedUILoaded(entity: CmsEntity) {
        Logger.debug(
            TAG,
            "[onDetailedUILoaded] for entity:${entity.title} animation data:${entity.model}"
        )
        val index = viewModel.indexOfEntity(entity)
        if (index >= 0) {
            // index should increase by 1 for "None item"
            adapter.notifyItemChanged(index + 1)
            if (candidateSelection?.value == index) {
                Logger.debug(
                    TAG,
                    "[onDetailedUILoaded] readyToApply animation:${entity.title}"
                )
                viewModel.applyAnimation(
                    tab,
                    (entity.model as? CmsModel.CmsAnimationModel)?.animation, entity.id
                )
                (parentFragment as? EditAnimationPagerFragment)?.updateTemplateAnimState()
                trySelectAnimation()
            }
        }
    }

    /**
     * Leaving the tab calls seekToAnimation with its default argument, unlike the None case in
     * trySelectAnimation.
     */
    override fun onFragmentDeSelectFromTab(curIndex: Int, tabCnt: Int) {
        Logger.debug(TAG, "[onFragmentDeSelectFromTab] curIndex=$curIndex tabCnt=$tabCnt")
        viewModel.seekToAnimation()
    }

    /**
     * Coming back to the tab replays the tab's animation preview.
     */
    override fun onFragmentSelectedFromTab(curIndex: Int, tabCnt: Int) {
        Logger.debug(TAG, "[onFragmentSelectedFromTab] curIndex=$curIndex tabCnt=$tabCnt")
        viewModel.previewAnimation(tab)
    }


    /**
     * The base load runs first, then this tab's items are requested.
     */
    override fun onLoadData() {
        super.onLoadData()
        Logger.debug(
            TAG,
            "[onLoadData] start to load for tab: ${tab.name}"
        )
        viewModel.loadItems(false, tab, -1, -1, viewModel.getTabIds(tab))
    }

    /**
     * The position is an entity index, one less than the adapter position, and -1 stands for the
     * None cell.
     */
    override fun onLoadDetailed(position: Int) {
        Logger.debug(
            TAG,
            "[onLoadDetailed] start to load detail for tab: ${tab.name} at pos=$position"
        )
        if (position == -1) {
            // none animation item
            clearAnimation()
            // After a tap on None the candidate is Index(-1), so this highlights adapter position
            // 0.
            trySelectAnimation()
        } else {
            viewModel.getEntity(position)?.let { entity ->
                when (entity.status) {
                    is CmsStatus.Idle, is CmsStatus.Error -> {
                        Logger.debug(
                            TAG,
                            "[onLoadDetailed.Error/Idle] start to download detail for cmsEntity:${entity.title}"
                        )
                        viewModel.selectItem(entity)
                    }
                    is CmsStatus.Loaded -> {
                        Logger.debug(
                            TAG,
                            "[onLoadDetailed.Loaded] start to apply animation for cmsEntity:${entity.title}"
                        )
                        // An entity that is already loaded is applied right away, but only if it
                        // is the pending choice.
                        if (candidateSelection?.value == position) {
                            Logger.debug(
                                TAG,
                                "[onLoadDetailed.Loaded] readyToApply animation:${entity.title}"
                            )
                            viewModel.applyAnimation(
                                tab,
                                (entity.model as? CmsModel.CmsAnimationModel)?.animation, entity.id
                            )

                            trySelectAnimation()
                        }
                    }
                    is CmsStatus.Loading -> {
                        Logger.debug(
                            TAG,
                            "[onLoadDetailed.Loading] waiting detail loading finish for cmsEntity:${entity.title}"
                        )
                    }
                }
            }
        }

        (parentFragment as? EditAnimationPagerFragment)?.updateTemplateAnimState()
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(TAG, "[onPause]")
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "[onResume]")
    }

    override fun onUIError() {
        super.onUIError()
        Logger.debug(TAG, "[onUIError]")
    }

    override fun onUIIdle() {
        Logger.debug(TAG, "[onUIIdle]")
        super.onUIIdle()
    }

    override fun onUILoaded() {
        Logger.debug(TAG, "[onUILoaded]")
        super.onUILoaded()
    }

    override fun onUILoading() {
        Logger.debug(TAG, "[onUILoading]")
        super.onUILoading()
    }


    /**
     * Swaps the adapter to real items without a refresh of its own; the refresh follows from the
     * selection step in onDataChanged.
     */
    override fun showContent() {
        binding.loadingBinding.root.visibility = View.GONE
        binding.errorBinding.root.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
        (adapter as AnimationListAdapter).status = Status.Loaded
    }

    /**
     * Loading is shown as placeholder cells inside the list, not as the separate loading view, so
     * the list stays visible. A full refresh swaps in the LOADING_ITEM_CNT placeholders.
     */
    override fun showLoading() {
        binding.loadingBinding.root.visibility = View.GONE
        binding.errorBinding.root.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
        (adapter as AnimationListAdapter).status = Status.Loading
        adapter.notifyDataSetChanged()
    }

    /**
     * Reloads the saved choice from the view model and applies it straight away, without waiting
     * for new data.
     */
    fun updateSelect() {
        candidateSelection = viewModel.getSelectionState(tab)
        trySelectAnimation()
    }

    inner class AnimationListAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<AnimationListViewHolder>() {

        /**
         * Decides whether cells show real items or placeholders, and getItemCount follows it.
         */
        var status: Status = Status.Idle
        /**
         * An adapter position, not an entity index; -1 means no cell is highlighted.
         */
        var selectedPosition = -1

        override fun onBindViewHolder(holder: AnimationListViewHolder, position: Int) {
            if (status != Status.Loaded) {
                bindLoading(holder)
            } else {
                // The listener captures the position it was bound at and is not replaced by
                // bindLoading. The status check inside it stops a cell that was rebound as a
                // placeholder from acting on that old position.
                holder.itemView.setOnClickListener {
                    Logger.debug(
                        TAG,
                        "[OnClick] click animation item status=${status} postion=${position} size=${viewModel.entityCount}"
                    )
                    if (status != Status.Loaded) {
                        return@setOnClickListener
                    }

                    // While a candidate is still pending, tapping the same cell again starts the
                    // load path again instead of only replaying the preview.
                    if (position == selectedPosition && candidateSelection == null) {
                        // clicked same item
                        Logger.debug(
                            TAG,
                            "[OnClick] clicked same things"
                        )
                        clickSelectedThing()
                    } else {
                        // Converts the adapter position to an entity index, so position 0 (None)
                        // becomes -1.
                        val finalIndex = position - 1
                        candidateSelection =
                            EditAnimationContentListViewModel.SelectionResult.Index(finalIndex)
                        onLoadDetailed(finalIndex)
                    }
                }
                if (position == 0) {
                    bindNoneItem(holder, position)
                } else {
                    bindEntity(holder, position)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimationListViewHolder {
            val binding = ItemVideoElementAnimationBinding.inflate(
                inflater,
                parent,
                false
            )
            with(binding) {
                val holder = AnimationListViewHolder(this)
                // Each cell gets 4dp rounded corners and a 3dp progress ring with a white bar on a
                // transparent rim.
                animationEffect.setRadius(DensityUtils.dp(4).toFloat())

                // config download progress view
                val barRimWidth = DensityUtil.dp2px(context!!, 3f)
                downloadProgress.barWidth = barRimWidth
                downloadProgress.rimWidth = barRimWidth
                downloadProgress.barColor = context!!.resources.getColor(R.color.white)
                downloadProgress.rimColor = context!!.resources.getColor(R.color.transparent)
                return holder
            }
        }

        /**
         * Loaded shows entityCount cells; any other status shows the fixed placeholder count.
         */
        override fun getItemCount(): Int {
            when (status) {
                Status.Loaded -> {
                    return viewModel.entityCount
                }
                else -> {
                    return LOADING_ITEM_CNT
                }
            }
        }

        private fun bindNoneItem(holder: AnimationListViewHolder, position: Int) {
            holder.binding.animationEffectName.setText(R.string.video_animate_none)
            // Clears any image request left on a recycled cell before the static "no effect"
            // drawable is loaded.
            glideMgr.clear(holder.binding.animationEffect)
            Glide.with(holder.binding.animationEffect)
                .load(R.drawable.ic_animate_no_effect)
                .into(holder.binding.animationEffect)
            holder.binding.downloadView.visibility = View.GONE
            holder.binding.vipMark.visibility = View.GONE
            holder.itemView.isSelected = position == selectedPosition
        }

        /**
         * A missing entity returns early, which leaves whatever the recycled cell showed before.
         */
        private fun bindEntity(holder: AnimationListViewHolder, position: Int) {
            val padding = DensityUtils.dp(0)
            holder.binding.animationEffect.setPadding(padding, padding, padding, padding)
            val effect = viewModel.getEntity(position - 1) ?: return
            val title = effect.title
            holder.binding.animationEffectName.text = title
            // Cells whose entity has no preview URL start no image load.
            effect.preview?.url?.let {
                Glide.with(holder.binding.animationEffect).load(it)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.binding.animationEffect)
            }
            // bind image
            if (effect.forVip && FeatureConfig.isEnabled()) {
                holder.binding.vipMark.visibility = View.VISIBLE
                holder.binding.vipMark.setImageResource(R.drawable.ic_video_vip)
            } else if (effect.forCoin && FeatureConfig.isEnabled()) {
                holder.binding.vipMark.visibility = View.VISIBLE
                holder.binding.vipMark.setImageResource(R.drawable.ic_video_pay)
            } else {
                holder.binding.vipMark.visibility = View.GONE
            }
            holder.itemView.isSelected = position == selectedPosition
            // The download overlay is visible only while the entity is Loading.
            when (effect.status) {
                is CmsStatus.Idle -> {
                    holder.binding.downloadView.visibility = View.GONE
                    holder.itemView.isSelected = position == selectedPosition
                }
                is CmsStatus.Loading -> {
                    holder.binding.downloadView.visibility = View.VISIBLE
                }
                is CmsStatus.Error -> {
                    holder.binding.downloadView.visibility = View.GONE
                }
                is CmsStatus.Loaded -> {
                    holder.binding.downloadView.visibility = View.GONE
                    holder.itemView.isSelected = position == selectedPosition
                }
            }
        }

        /**
         * Placeholders are not clickable, carry a fixed label and show no selection, badge or
         * progress.
         */
        private fun bindLoading(holder: AnimationListViewHolder) {
            holder.itemView.isClickable = false
            holder.binding.animationEffectName.setText(getText(R.string.mark_text_edit_color_tab_effect))
            holder.itemView.isSelected = false
            holder.binding.downloadView.visibility = View.GONE
            holder.binding.vipMark.visibility = View.GONE
        }


    }

    /**
     * Keeps the item binding so bind calls can reach its views directly.
     */
    class AnimationListViewHolder(val binding: ItemVideoElementAnimationBinding) :
        RecyclerView.ViewHolder(binding.root)

}
