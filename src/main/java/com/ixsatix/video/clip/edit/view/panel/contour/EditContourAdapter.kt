/*
 * Binds a grid of contour items and keeps row selection, download progress and badges in step with
 * the panel view model. Clicking an Idle or Error item stores it as a pending selection and asks
 * the view model to load it. Once the view model reports that item as Loaded, onEntityStateChanged
 * applies it through selectItem. Applying runs in the owner's lifecycle scope: it applies the
 * contour to the element, updates the view model's selection, sends analytics and clears the
 * pending selection. Row highlights follow the view model's selected-entity LiveData.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.panel.PanelViewModel
import config.FeatureConfig
import kotlinx.coroutines.launch

class EditContourAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val element: ContourCapable,
    private val mode: BusinessMode,
    private val contourViewModel: PanelViewModel,
    private val itemSize: Int,
    items: List<CmsEntity>,
    private val tabPosition: Int
) : BaseQuickAdapter<CmsEntity, BaseViewHolder>(R.layout.item_contour, items) {

    /**
     * Entity last highlighted from the view model's selection, kept so its row can be redrawn when
     * the selection moves.
     */
    private var highlightedEntity: CmsEntity? = null
    /**
     * Clicked entity still waiting to load; while set, it wins over the view model's selection
     * when rows are marked selected.
     */
    private var selectedEntity: CmsEntity? = null

    init {
        contourViewModel.selectedEntityLiveData.observe(lifecycleOwner) { onCurrentEntityChanged(it) }
        contourViewModel.getItemLiveData().observe(lifecycleOwner) { onEntityStateChanged(it) }
        setOnItemClickListener(this::onItemClick)
    }

    /**
     * Acts only on a Loaded entity with a stroke model; inside the coroutine the view model's
     * selection is updated only after the applyContour call finishes.
     */
    private fun selectItem(entity: CmsEntity) {
        val status = entity.status
        (status as? CmsStatus.Loaded)?.let {
            (it.model as? CmsModel.CmsStrokeModel)?.let { model ->
                lifecycleOwner.lifecycleScope.launch {
                    contourViewModel.applyContour(element, model.source, model.id)
                    contourViewModel.selectEntity(entity)
                    updateSelected(null)
                    Analytics.videoMaterialClick(
                        mode,
                        entity.id,
                        entity.title,
                        entity.model?.source,
                        "描边",
                        contourViewModel.getLoadState().tabs[tabPosition].name,
                        "属性面板"
                    )
                }
            }
        }
    }

    private fun updateSelected(entity: CmsEntity?) {
        if (selectedEntity != entity) {
            selectedEntity = entity
            notifyDataSetChanged()
        }
    }

    /**
     * Redraws the old and new highlighted rows, offset by headerLayoutCount because adapter
     * positions count header views; if the old entity is no longer in the data, highlightedEntity
     * is kept.
     */
    private fun onCurrentEntityChanged(entity: CmsEntity?) {
        highlightedEntity?.let {
            val i = data.indexOf(it)
            if (i >= 0) {
                notifyItemChanged(i + headerLayoutCount)
                highlightedEntity = null
            }
        }
        if (entity != null) {
            val i = data.indexOf(entity)
            if (i >= 0) {
                notifyItemChanged(i + headerLayoutCount)
                highlightedEntity = entity
            }
        }
    }

    private fun onEntityStateChanged(entity: CmsEntity) {
        val i = data.indexOf(entity)
        if (i >= 0) {
            if (entity.status == CmsStatus.Error) {
                showToastByRes(R.string.video_res_load_failed)
            }
            // A pending selection that has just loaded is applied rather than only redrawn.
            if (selectedEntity == entity && entity.status is CmsStatus.Loaded) {
                selectItem(entity)
            } else {
                notifyItemChanged(i)
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as CmsEntity
        // A Loaded item is applied unless its row is already selected; Loading and any other
        // status are ignored.
        when (entity.status) {
            is CmsStatus.Error, is CmsStatus.Idle -> {
                updateSelected(entity)
                contourViewModel.selectItem(entity)
            }
            is CmsStatus.Loaded -> if (view.isSelected) {
            } else {
                selectItem(entity)
            }
            else -> {
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: CmsEntity) {
        // 条目为正方形，边长由外部传入
        holder.itemView.layoutParams.run {
            height = itemSize
            width = itemSize
        }
        val imageView = holder.getView<IxsatixImageView>(R.id.imageView)
        Glide.with(imageView)
            .load(item.preview?.url)
            .placeholder(R.drawable.bg_background_edeff3)
            .error(R.drawable.bg_background_edeff3)
            .fallback(R.drawable.bg_background_edeff3)
            .into(imageView)
        // forVip wins over forCoin for the badge image; the setGone flag is true only for non-free
        // items while payment is enabled.
        if (item.forVip) {
            holder.setImageResource(R.id.vipMark, R.drawable.ic_video_vip)
        } else if (item.forCoin) {
            holder.setImageResource(R.id.vipMark, R.drawable.ic_video_pay)
        }
        holder.setGone(
            R.id.vipMark,
            !item.forFree && FeatureConfig.isPayEnabled()
        )
        // Reset on every bind so a recycled row drops a stale loading indicator; only the Loading
        // branch passes true.
        holder.setGone(R.id.downloadView, false)
        holder.itemView.isSelected = item == (selectedEntity ?: contourViewModel.selectedEntity)
        when (val status = item.status) {
            is CmsStatus.Loading -> {
                holder.setGone(R.id.downloadView, true)
                // Scaled to a whole percent, so 0.456 becomes 45.
                holder.getView<CirclePercentView>(R.id.downloadProgress)
                    .setPercent((status.progress * 100).toInt())
            }
            else -> {}
        }
    }
}
