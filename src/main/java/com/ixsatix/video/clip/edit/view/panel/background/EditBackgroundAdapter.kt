/*
 * Binds the downloadable background materials of one tab and applies the chosen one to the edit.
 * Clicks on Idle or Error items are handed to backgroundPanelViewModel.selectItem, while the
 * status changes it publishes through getItemLiveData come back to the observer in init. When an
 * item becomes Loaded, the observer resolves its local file through DownloadService and selects it
 * as a remote background; clicks on already Loaded items select the local file directly. convert
 * draws the preview, the paid marks, the download progress and the highlight.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import config.FeatureConfig
import analytics.Analytics

class EditBackgroundAdapter(
    lifecycleOwner: LifecycleOwner,
    private val viewModel: EditViewModel,
    private val imageSize: Int,
    items: List<CmsEntity>,
    private val tabIndex: Int,
) : BaseQuickAdapter<CmsEntity, BaseViewHolder>(R.layout.item_material, items) {

    init {
        // Updates stop with lifecycleOwner; items that indexOf cannot find in this tab's data get
        // -1 and are ignored.
        viewModel.backgroundPanelViewModel.getItemLiveData().observe(lifecycleOwner) {
            val position = data.indexOf(it)
            if (position >= 0) {
                if (it.status == CmsStatus.Error) {
                    showToastByRes(R.string.video_res_load_failed)
                }
                if (it.status is CmsStatus.Loaded) {
                    val status = it.status as CmsStatus.Loaded
                    val material = status.model
                    val path = DownloadService.resolveLocalPath(material.source)
                    // If the downloaded file cannot be found, the item is set back to Error, so a
                    // later tap goes through selectItem again instead of applying a missing file.
                    if (path == null) {
                        it.status = CmsStatus.Error
                        showToastByRes(R.string.video_res_load_failed)
                    } else {
                        viewModel.overlayViewModel.selectRemote(material.source, material.id)
                    }
                    // The item is rebound in every case so its progress ring and highlight follow
                    // the new status.
                    notifyItemChanged(position)
                } else {
                    notifyItemChanged(position)
                }
            }
        }

        setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as CmsEntity
            when (val status = entity.status) {
                is CmsStatus.Error,
                is CmsStatus.Idle,
                -> viewModel.backgroundPanelViewModel.selectItem(entity)
                is CmsStatus.Loaded -> {
                    // Tapping the item that is already applied does nothing and logs no event.
                    if (view.isSelected) return@setOnItemClickListener
                    val service = DownloadService
                    val path = service.resolveLocalPath(status.model.source)
                    // As in the observer, a missing local file turns the item into Error and skips
                    // the event below.
                    if (path == null) {
                        entity.status = CmsStatus.Error
                        showToastByRes(R.string.video_res_load_failed)
                        return@setOnItemClickListener
                    } else {
                        viewModel.overlayViewModel.selectLocal(
                            service.resolveLocalPath(status.model.source).toString(),
                            status.model.id,
                        )
                    }
                }
                else -> Unit
            }

            // Fires for Idle, Error and Loading taps and for Loaded taps that were applied; the
            // tab label is looked up in the load state at tabIndex.
            Analytics.videoMaterialClick(
                viewModel.businessMode,
                entity.id,
                entity.title,
                entity.model?.source,
                "背景",
                viewModel.backgroundPanelViewModel.getLoadState().tabs[tabIndex].name,
                "属性面板",
            )
        }
    }

    override fun convert(helper: BaseViewHolder, item: CmsEntity) {
        helper.itemView.layoutParams.width = imageSize
        helper.itemView.layoutParams.height = imageSize
        val image = helper.getView<IxsatixImageView>(R.id.imageView)
        // A null preview URL shows the fallback drawable, and a failed load shows the same colour
        // block.
        Glide.with(image).load(item.preview?.url)
            .placeholder(R.drawable.bg_background_edeff3)
            .error(R.drawable.bg_background_edeff3)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .fallback(R.drawable.bg_background_edeff3)
            .into(image)

        // When an item is both VIP and paid by coin, the VIP icon wins.
        if (item.forVip) {
            helper.setImageResource(R.id.vipMark, R.drawable.ic_video_vip)
        } else if (item.forCoin) {
            helper.setImageResource(R.id.vipMark, R.drawable.ic_video_pay)
        }
        // The mark is visible only for items that are not free while the feature flag is on; true
        // here means visible, as in the Loading branch where it shows the progress view.
        helper.setGone(R.id.vipMark, !item.forFree && FeatureConfig.isVipMarkEnabled())
        // The video mark is shown for types starting with "dynamic_background", in any letter
        // case.
        helper.setGone(R.id.videoMark, item.type.startsWith("dynamic_background", true))

        when (val status = item.status) {
            is CmsStatus.Loading -> {
                helper.setGone(R.id.downloadView, true)
                // The progress fraction is scaled to a whole percent, so 0.42 becomes 42.
                helper.getView<CirclePercentView>(R.id.downloadProgress)
                    .setPercent((status.progress * 100).toInt())
            }
            else -> {
                helper.setGone(R.id.downloadView, false)
            }
        }
        helper.itemView.isSelected = false
        // An item is highlighted only when the current background is Video2 and its duration
        // equals the item id.
        when (val type = viewModel.overlayViewModel.currentType) {
            is BackgroundCoat.Type.Video2 -> {
                helper.itemView.isSelected = type.duration == item.id
            }
            else -> helper.itemView.isSelected = false
        }
    }
}
