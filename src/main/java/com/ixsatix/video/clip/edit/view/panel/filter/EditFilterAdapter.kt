/*
 * Binds one tab of filter entries to a list with two cell types, where type 0 is the no-filter
 * cell and type 1 a downloadable filter, and turns taps into filter changes on the element. A tap
 * on a filter whose status is Idle or Error stores it in currentEntity and passes it to
 * selectItem. When getItemLiveData later emits that same entity as Loaded, applyFilter builds an
 * ElementNewFilter and hands it to setElementFilter. Other emissions only redraw their own row,
 * and any change of the selected entity redraws the whole list.
 */
package com.ixsatix.video.clip.edit.view.panel.filter

import analytics.Analytics
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.panel.PanelViewModel
import config.FeatureConfig

class EditFilterAdapter(
    lifecycleOwner: LifecycleOwner,
    private val element: ElementCapability,
    private val mode: BusinessMode,
    private val filterViewModel: PanelViewModel,
    val items: List<CmsEntity>,
    tabIndex: Int
) : BaseMultiItemQuickAdapter<CmsEntity, BaseViewHolder>(items) {

    /**
     * Holds the entity tapped before it was loaded, so the item observer can apply it once it
     * turns Loaded. applyFilter clears it, so later updates for that entity only redraw.
     */
    private var currentEntity: CmsEntity? = null

    init {
        // Layouts are keyed by CmsEntity.itemType, and convert branches on the same two values.
        addItemType(0, R.layout.item_edit_filter_none)
        addItemType(1, R.layout.item_edit_filter)

        // A selection change can move the highlight between any two rows, so every row is rebound.
        filterViewModel.selectedEntityLiveData.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }

        filterViewModel.getItemLiveData().observe(lifecycleOwner) { entity ->
            val pos = data.indexOf(entity)
            if (pos >= 0) {
                val status = entity.status
                // An Error status shows a toast and then still reaches the redraw below, because
                // the apply branch needs Loaded.
                if (status is CmsStatus.Error) {
                    showToastByRes(R.string.video_res_load_failed)
                }
                // 应用当前选中的滤镜
                if (currentEntity == entity && status is CmsStatus.Loaded) {
                    applyFilter(entity)
                } else {
                    notifyItemChanged(pos)
                }
            }
        }

        setOnItemClickListener { adapter, view, position ->
            if (view.isSelected) return@setOnItemClickListener
            val entity = adapter.getItem(position) as CmsEntity
            // The no-filter cell clears the filter by passing nulls and reports a fixed material
            // id of 0.
            if (entity.itemType == 0) {
                filterViewModel.setElementFilter(element, null, null)
                filterViewModel.selectEntity(entity)
                Analytics.videoMaterialClick(
                    businessMode = mode,
                    materialId = 0L,
                    materialName = "无效果",
                    materialSource = "",
                    toolType = "剪辑_滤镜",
                    toolButton = filterViewModel.getLoadState().tabs[tabIndex].name,
                    toolPosition = "属性面板"
                )
                return@setOnItemClickListener
            }
            val status = entity.status
            // For Idle or Error, the entity is remembered and the filter is applied later from the
            // item observer; for Loaded, it is applied at once. For Loading, nothing changes but
            // the click is still reported.
            if (status is CmsStatus.Error || status is CmsStatus.Idle) {
                currentEntity = entity
                filterViewModel.selectItem(entity)
            } else if (status is CmsStatus.Loaded) {
                applyFilter(entity)
            }
            val id = entity.id
            val name = entity.title
            val model = entity.model
            Analytics.videoMaterialClick(
                businessMode = mode,
                materialId = id,
                materialName = name,
                materialSource = model?.source,
                toolType = "剪辑_滤镜",
                toolButton = filterViewModel.getLoadState().tabs[tabIndex].name,
                toolPosition = "属性面板"
            )
        }
    }

    /**
     * Acts only on a Loaded status that carries a CmsFilterModel; in any other case nothing
     * changes and currentEntity is kept.
     */
    private fun applyFilter(entity: CmsEntity) {
        val status = entity.status
        if (status is CmsStatus.Loaded) {
            val model = status.model
            if (model is CmsModel.CmsFilterModel) {
                val newFilter = ElementNewFilter()
                newFilter.url = model.source
                newFilter.intensity = model.intensity
                // 元素为 ElementCoat 时使用调整后的强度
                if (element is ElementCoat) {
                    val intensity = filterViewModel.adjustIntensity(element, newFilter, model.id)
                    // A null result keeps the model's own intensity. A returned value is written
                    // to both the element's existing filter and the new one, so the two agree.
                    if (intensity != null) {
                        val theFloat = intensity.toFloat()
                        element.filter?.intensity = theFloat
                        newFilter.intensity = theFloat
                    }
                }
                //定制滤镜
                filterViewModel.setElementFilter(element, newFilter, model.id)
                filterViewModel.selectEntity(entity)
                // Cleared so that a later Loaded emission for the same entity redraws its row
                // instead of applying the filter again.
                currentEntity = null
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: CmsEntity) {
        // The default highlight comes from the view model's selected entity; for Loaded filters it
        // is replaced below.
        var isSelected = item == filterViewModel.selectedEntity
        if (helper.itemViewType == 0) {
            helper.itemView.isSelected = isSelected
            return
        }
        val status = item.status
        // Progress is multiplied by 100 and truncated, e.g. 0.456 gives 45. The flag passed to
        // setGone for downloadView is true only in this branch.
        if (status is CmsStatus.Loading) {
            helper.setGone(R.id.downloadView, true)
            helper.getView<CirclePercentView>(R.id.downloadProgress)
                .setPercent((status.progress * 100).toInt())
        } else if (status is CmsStatus.Loaded) {
            helper.setGone(R.id.downloadView, false)
            val model = status.model as CmsModel.CmsFilterModel
            // A loaded cell is highlighted when its source equals the element's current filter
            // url, so a filter that is already on the element shows as selected. The cast requires
            // every Loaded entity in this list to hold a CmsFilterModel, or it throws
            // ClassCastException.
            isSelected = model.source == element.filter?.url
        } else {
            helper.setGone(R.id.downloadView, false)
        }
        helper.itemView.setSelected(isSelected)
        helper.setText(R.id.titleView, item.title)
        val coverView = helper.getView<IxsatixImageView>(R.id.coverView)
        coverView.setRadius(DensityUtils.dp(4).toFloat())
        Glide.with(coverView).load(item.preview?.url).into(coverView)
        // The mark image is chosen vip first, then coin; the visibility flag below depends only on
        // forFree and FeatureConfig.
        if (item.forVip) {
            helper.setImageResource(R.id.vipMark, R.drawable.ic_video_vip)
        } else if (item.forCoin) {
            helper.setImageResource(R.id.vipMark, R.drawable.ic_video_pay)
        }
        helper.setGone(R.id.vipMark, !item.forFree && FeatureConfig.instance.isEnabled())
    }
}
