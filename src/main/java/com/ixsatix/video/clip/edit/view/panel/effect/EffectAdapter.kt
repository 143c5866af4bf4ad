/*
 * Shows effect materials as a grid of square thumbnails and applies the chosen effect to the
 * timeline's effect track. A click on an Idle or Error item hands it to the timeline view model
 * and remembers it as pending. Status updates then arrive through the item LiveData and apply the
 * pending entity once it is Loaded. Applying creates, replaces or updates a coat, sets it as
 * current and replays the player over that coat's range. Every bind reads the view model's
 * selected entity to mark the highlighted cell, so selection and coat changes redraw the whole
 * list.
 */
package com.ixsatix.video.clip.edit.view.panel.effect

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

import com.ixsatix.video.clip.edit.coat.element.ElementCoat

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import config.FeatureConfig

import analytics.Analytics

class EffectAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val trackId: Long,
    private val viewModel: EditViewModel,
    private val itemSize: Int,
    private val tabIndex: Int,
    val items: List<CmsEntity>
) : BaseQuickAdapter<CmsEntity, BaseViewHolder>(R.layout.item_material, items) {
    
    init {
        viewModel.timelineScaleViewModel.selectedEntityLiveData.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
        viewModel.timelineScaleViewModel.getItemLiveData().observe(lifecycleOwner) {
            // indexOf relies on CmsEntity equality, so updates for entities that are not in this
            // tab's list give -1 and are ignored.
            val pos = data.indexOf(it)
            if (pos >= 0) {
                // An Error update shows the toast and then still refreshes its row, because only a
                // Loaded status can take the apply branch.
                if (it.status == CmsStatus.Error) {
                    showToastByRes(R.string.video_res_load_failed)
                }
                // An entity clicked while still loading is applied once it has finished loading
                if (selectedEntity == it && it.status is CmsStatus.Loaded) {
                    applyEntity(it)
                } else {
                    notifyItemChanged(pos)
                }
            }
        }
        viewModel.overlayViewModel.coatLiveData.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
        setOnItemClickListener(::onItemClick)
    }
    
    /**
     * Holds the entity clicked before it was loaded. It is set by Idle or Error clicks and cleared
     * after a Loaded item is applied directly, so an earlier pending item cannot override a newer
     * choice.
     */
    private var selectedEntity: CmsEntity? = null
    
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as CmsEntity
        when (entity.status) {
            is CmsStatus.Error, is CmsStatus.Idle -> {
                selectedEntity = entity
                viewModel.timelineScaleViewModel.selectItem(entity)
            }
            
            is CmsStatus.Loaded -> {
                // convert marks a cell selected when its item equals the view model's selected
                // entity. Clicking the already applied effect therefore returns here and also
                // skips the analytics call below.
                if (view.isSelected) {
                    return
                }
                applyEntity(entity)
                selectedEntity = null
            }
            
            else -> Unit
        }
    
        // Runs for every click that does not return early, including clicks on items still
        // Loading.
        Analytics.videoMaterialClick(
            viewModel.businessMode,
            entity.id,
            entity.title,
            entity.model?.source,
            "特效",
            viewModel.timelineScaleViewModel.getLoadState().tabs[tabIndex].name,
            "属性面板"
        )
    }
    
    private fun applyEntity(entity: CmsEntity?) {
        // The safe casts give null for any entity that is not Loaded or holds a non-effect model.
        // Coat work is then skipped, but selectEntity below still runs.
        val model = (entity?.status as? CmsStatus.Loaded)?.model as? CmsModel.CmsEffectModel
        if (model != null) {
            val currentCoat = viewModel.timelineScaleViewModel.currentCoat
            // With no current coat a new one is created on trackId. Otherwise the coat is replaced
            // when no effect is selected, or updated in place when one is.
            if (currentCoat == null) {
                val coat = viewModel.effectTrackViewModel.createEffectCoat(model, trackId)
                viewModel.timelineScaleViewModel.setCoat(coat)
                seekToItem(coat)
            } else {
                val next = if (viewModel.timelineScaleViewModel.selectedEffect == null) {
                    viewModel.effectTrackViewModel.replaceCoat(currentCoat, model)
                } else {
                    viewModel.effectTrackViewModel.updateCoat(currentCoat, model)
                }
                viewModel.timelineScaleViewModel.setCoat(next)
                seekToItem(next)
            }
        }
        viewModel.timelineScaleViewModel.selectEntity(entity)
    }
    
    private fun seekToItem(coat: ElementCoat) {
        // Playback is paused at once and restarted after 400 ms from the coat's start, bounded by
        // start and end. The coroutine uses lifecycleScope, so it is dropped if the owner is
        // destroyed first.
        viewModel.playerViewModel.pause(trackId)
        lifecycleOwner.lifecycleScope.launch {
            delay(400)
            viewModel.playerViewModel.start(coat.start, coat.end, coat.start)
        }
    }
    
    override fun convert(helper: BaseViewHolder, item: CmsEntity) {
        helper.itemView.layoutParams.height = itemSize
        helper.itemView.layoutParams.width = itemSize
        
        val imageView = helper.getView<IxsatixImageView>(R.id.imageView)
        val placeholderRes = R.drawable.bg_background_edeff3
        Glide.with(imageView)
            .load(item.preview?.url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .fallback(placeholderRes)
            .into(imageView)
        
        if (item.forVip) {
            helper.setImageResource(R.id.vipMark, R.drawable.ic_video_vip)
        } else if (item.forCoin) {
            helper.setImageResource(R.id.vipMark, R.drawable.ic_video_pay)
        }
        helper.setGone(R.id.vipMark, !item.forFree && FeatureConfig.isVipMarkEnabled())
        
        // Each bind first hides the download overlay, so recycled cells never keep a stale
        // progress ring. Only the Loading branch shows it again.
        helper.setGone(R.id.downloadView, false)
        helper.itemView.isSelected = (item == viewModel.timelineScaleViewModel.selectedEntity)
        
        when (val status = item.status) {
            is CmsStatus.Loading -> {
                helper.setGone(R.id.downloadView, true)
                // Progress is a fraction scaled to a whole percent, truncated, so 0.376 becomes
                // 37.
                helper.getView<CirclePercentView>(R.id.downloadProgress).setPercent((status.progress * 100).toInt())
            }
            
            else -> Unit
        }
    }
}
