/*
 * Lists mask materials for a fillable element, with selection and download state held in a shared
 * PanelViewModel. Tapping an idle or failed item marks it as pending here and asks the view model
 * to select it. Item updates from the view model then redraw that row, or apply the mask once the
 * pending item becomes Loaded. Tapping a loaded item applies it at once.
 */
package com.ixsatix.video.clip.edit.view.panel.mask

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.panel.PanelViewModel
import kotlinx.coroutines.launch
import config.FeatureConfig
import analytics.Analytics

/**
 * 蒙版编辑适配器
 */
class EditMaskAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val element: FillableCapability,
    private val mode: BusinessMode,
    private val maskViewModel: PanelViewModel,
    private val itemSize: Int,
    items: List<CmsEntity>,
    private val tabIndex: Int,
) : BaseQuickAdapter<CmsEntity, BaseViewHolder>(R.layout.item_mask, items) {

    /**
     * Pending choice that waits for its material to load; it is null once a mask is applied, and
     * convert then falls back to the view model's selection.
     */
    private var selectedEntity: CmsEntity? = null

    init {
        maskViewModel.selectedEntityLiveData.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
        maskViewModel.getItemLiveData().observe(lifecycleOwner) {
            // indexOf relies on equality, so updates for entities missing from this list are
            // ignored.
            val index = data.indexOf(it)
            if (index >= 0) {
                if (it.status == CmsStatus.Error) {
                    showToastByRes(R.string.video_res_load_failed)
                }

                // Only the entity tapped while it was not ready is applied automatically; other
                // updates just redraw their row.
                if (selectedEntity == it && it.status is CmsStatus.Loaded) {
                    selectShape(it)
                } else {
                    notifyItemChanged(index)
                }
            }
        }
        setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CmsEntity
            if (item.status is CmsStatus.Error || item.status is CmsStatus.Idle) {
                updateSelected(item)
                maskViewModel.selectItem(item)
            } else if (item.status is CmsStatus.Loaded) {
                // A loaded item whose cell already shows as selected is not applied again.
                if (view.isSelected) {
                    return@setOnItemClickListener
                }
                selectShape(item)
            }
        }
    }

    private fun selectShape(entity: CmsEntity) {
        // Anything other than a loaded shape model is ignored.
        val model = (entity.status as? CmsStatus.Loaded)?.model
        (model as? CmsModel.CmsShapeModel)?.let {
            lifecycleOwner.lifecycleScope.launch {
                maskViewModel.applyMask(element, it.source, it.id)
                maskViewModel.selectEntity(entity)
                // The pending choice is cleared after the view model records the applied entity,
                // so highlighting follows the view model from now on.
                updateSelected(null)
                // tabIndex picks the category name reported with the click event.
                val categoryName = maskViewModel.getLoadState().tabs[tabIndex].name
                Analytics.videoMaterialClick(mode, entity.id, entity.title, entity.model?.source, "容器", categoryName, "属性面板")
            }
        }
    }

    private fun updateSelected(entity: CmsEntity?) {
        if (selectedEntity != entity) {
            selectedEntity = entity
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: CmsEntity) {
        // Cells are made square at itemSize on every bind.
        holder.itemView.layoutParams.width = itemSize
        holder.itemView.layoutParams.height = itemSize

        val imageView = holder.getView<ImageView>(R.id.imageView)
        val placeHolder = R.drawable.bg_background_edeff3
        // One placeholder covers loading, a failed load and a null preview url.
        Glide.with(imageView)
            .load(item.preview?.url).dontAnimate().placeholder(placeHolder).error(placeHolder).fallback(placeHolder)
            .into(imageView)

        if (item.forVip) {
            holder.setImageResource(R.id.vipMark, R.drawable.ic_video_vip)
        } else if (item.forCoin) {
            holder.setImageResource(R.id.vipMark, R.drawable.ic_video_pay)
        }
        holder.setGone(R.id.vipMark, !item.forFree && FeatureConfig.instance.isVipMarkEnabled())

        // Reset on every bind because holders are reused; only Loading items change it again
        // below.
        holder.setGone(R.id.downloadView, false)
        val selectedEntity = this.selectedEntity
        if (selectedEntity == null) {
            holder.itemView.isSelected = item == maskViewModel.selectedEntity
        } else {
            holder.itemView.isSelected = item == selectedEntity
        }

        val status = item.status
        if (status is CmsStatus.Loading) {
            holder.setGone(R.id.downloadView, true)

            val progressView = holder.getView<CirclePercentView>(R.id.downloadProgress)
            // A fractional progress of 0.456 becomes 45, since toInt truncates.
            progressView.setPercent((status.progress * 100).toInt())
        }
    }
}
