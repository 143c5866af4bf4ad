/*
 * Binds edit-history Record items, local or remote, into cover cards whose overlays depend on the
 * record type, its loading state and the view model's select mode. bindItem sets every overlay's
 * visibility and text, then calls loadCover. loadCover gives the cover a provisional ratio through
 * a ConstraintSet and asks Glide for the bitmap. CoverTarget replaces that ratio once the real
 * bitmap size is known. A DiffUtil callback keyed on editId or workId lets submitted lists update
 * only changed rows.
 */
package com.ixsatix.video.clip.history.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.history.EditHistoryViewModel
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.databinding.ItemVideoHistoryNewBinding
import com.bumptech.glide.Glide as ImageLoader
import com.ixsatix.painter.editor.util.MathUtils
import com.bumptech.glide.request.transition.Transition as ImageTransition

class HistoryAdapter(
    private val recyclerView: RecyclerView,
    private val context: Context,
    private val viewModel: EditHistoryViewModel
) : BaseListAdapter<Record, HistoryAdapter.HistoryViewHolder>(getItemCallback()) {

    /**
     * This flag drives the cover ratio and moreIcon padding. Visibility in bindItem reads
     * viewModel.isSelectMode instead; the two are read independently.
     */
    var selectMode = false

    /**
     * Every visibility is assigned on every bind because holders are recycled, and a view left
     * untouched would keep the previous record's state.
     */
    override fun bindItem(viewHolder: HistoryViewHolder, item: Record, position: Int) {
        with(viewHolder.binding) {
            checkIcon.visibility = if (viewModel.isSelectMode) View.VISIBLE else View.GONE
            checkIcon.setImageResource(
                if (item.isSelect) R.drawable.ic_video_history_check else R.drawable.ic_video_history_uncheck
            )
            if (selectMode) {
                with(moreIcon) {
                    DensityUtils.dp(6).let { setPadding(it, it, it, it) }
                }
            } else {
                with(moreIcon) {
                    DensityUtils.dp(8).let { setPadding(it, it, it, it) }
                }
            }
            // Remote records show their own time group, while local ones use updateTimeText below.
            // Both are hidden in select mode or while loading.
            netWorkTimeGroup.visibility = if (item is Record.RemoteRecord && !viewModel.isSelectMode && !item.isLoading) View.VISIBLE else View.GONE
            val isLocal = item is Record.LocalRecord
            updateTimeText.apply {
                visibility = if (isLocal && !viewModel.isSelectMode && !item.isLoading) View.VISIBLE else View.GONE
                // updatedAt is in milliseconds and formatUpdateTime expects seconds. A zero
                // timestamp shows no text.
                text = if (item.updatedAt == 0L) "" else formatUpdateTime(item.updatedAt / 1000)
            }
            updateTimeNetworkText.text =
                if (item.updatedAt == 0L) "" else formatUpdateTime(item.updatedAt / 1000)
            // 只有本地稿才展示时长
            durationText.apply {
                // Duration shows only for a local, non-loading record with a positive duration
                // outside select mode. An unfinished local record also hides it while the
                // adapter's selectMode is true.
                visibility = if (item.duration > 0 && !viewModel.isSelectMode && isLocal && !item.isLoading && (!((item as? Record.LocalRecord)?.isUnfinished
                        ?: false) || !selectMode)
                ) View.VISIBLE else View.GONE
                text = if (item.duration > 0) {
                    TimeFormatter.formatDuration(item.duration)
                } else ""
            }
            // Unfinished local drafts get the exception label under the same select-mode and
            // loading conditions.
            val showException = isLocal && ((item as? Record.LocalRecord)?.isUnfinished
                ?: false) && !viewModel.isSelectMode && !item.isLoading
            exceptionText.apply {
                visibility = if (showException) View.VISIBLE else View.GONE
            }
            moreIcon.visibility =
                if (!viewModel.isSelectMode && !item.isLoading && viewModel.isNotOrgUser) View.VISIBLE else View.GONE
            topMask.visibility = if (!viewModel.isSelectMode) View.VISIBLE else View.GONE
            bottomMask.visibility = if (!viewModel.isSelectMode) View.VISIBLE else View.GONE
            // In select mode, selected cards get a 2 dp highlight border and all others a faint 1
            // dp border.
            coverImage.setBorderColor(
                Color.parseColor(
                    if (viewModel.isSelectMode && item.isSelect) "#2254F4" else "#0f000000",
                ),
            )
            coverImage.setBorderWidth(if (viewModel.isSelectMode && item.isSelect) DensityUtils.dp(2) else DensityUtils.dp(1))

            // A non-null progress shows the download state and hides the generic loading group. A
            // progress of 0.45 is passed to the circle as 45.
            downloadState.visibility = if (item.progress != null) View.VISIBLE else View.GONE
            loadStateGroup.visibility = if (item.progress == null && item.isLoading) View.VISIBLE else View.GONE
            circleProgress.setProgress((item.progress ?: 0f) * 100)

            loadCover(item, coverImage, contentLayout, position)
            // Re-registers the moreIcon child click on every bind.
            addChildClickListeners(viewHolder, R.id.ivMore)
        }
    }

    /**
     * The ratio is set before loading so the card keeps its size while the bitmap is pending. It
     * is 1:1 in select mode. Otherwise it is the preview's width:height when both are positive, so
     * 1080 by 1920 gives "1080:1920", and 9:16 when either is missing.
     */
    private fun loadCover(record: Record, view: IxsatixImageView, layout: ConstraintLayout, position: Int) {
        val url = record.previewUrl ?: ""
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        if (selectMode) {
            constraintSet.setDimensionRatio(R.id.iv_cover, "1:1")
            constraintSet.applyTo(layout)
        } else {
            if (record.previewHeight > 0 && record.previewWidth > 0) {
                constraintSet.setDimensionRatio(R.id.iv_cover, "${record.previewWidth}:${record.previewHeight}")
            } else {
                constraintSet.setDimensionRatio(R.id.iv_cover, "9:16")
            }
            constraintSet.applyTo(layout)
        }
        // This background shows while the bitmap loads and wherever the bitmap does not fill the
        // view.
        view.setBackgroundColor(Color.parseColor("#F1F2F4"))
        // clearOnDetach lets Glide clear the request when the view detaches from the window.
        ImageLoader.with(context).asBitmap()
            .load(url)
            .error(R.drawable.ic_image_failpage)
            .dontTransform()
            .into(CoverTarget(view, this, constraintSet, layout).clearOnDetach())
    }

    /**
     * Outside select mode, replaces the provisional ratio with one taken from the loaded bitmap.
     * It re-clones the layout first so it starts from its current constraints.
     */
    class CoverTarget(
        private val coverView: IxsatixImageView,
        private val adapter: HistoryAdapter,
        private val constraintSet: ConstraintSet,
        private val layout: ConstraintLayout,
    ) : BitmapImageViewTarget(coverView) {
        override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
            if (!adapter.selectMode) {
                constraintSet.clone(layout)
                // Bitmaps flatter than 9:16 get a fixed 168:95 box with FIT_CENTER and a dark
                // backdrop; 2000 by 1000 gives 0.5, which is below 0.5625. Other bitmaps keep
                // their own ratio against a height of 100 and use CENTER_CROP. For 1080 by 1920,
                // 1080 / 1920 * 100 = 56.25, which MathUtils.round turns into the width. A 1920 by
                // 1080 bitmap equals 9/16 exactly and so takes this second path.
                if (resource.height.toFloat() / resource.width < 9f / 16) {
                    constraintSet.setDimensionRatio(R.id.iv_cover, "168:95")
                    coverView.scaleType = ImageView.ScaleType.FIT_CENTER
                    coverView.setBackgroundColor(Color.parseColor("#33383E"))
                } else {
                    val width = MathUtils.round(resource.width.toFloat() / resource.height * 100)
                    constraintSet.setDimensionRatio(R.id.iv_cover, "${width}:100")
                    coverView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                constraintSet.applyTo(layout)
            }
            super.onResourceReady(resource, transition)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // With an error drawable, the view stops adjusting its bounds and centers the drawable
            // without scaling it up.
            if (null != errorDrawable) {
                val imageView: ImageView = coverView
                imageView.setAdjustViewBounds(false)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            super.onLoadFailed(errorDrawable)
        }
    }

    /**
     * Takes seconds. Differences under 60 s read as now, and so does a future timestamp, whose
     * difference is negative. Under an hour shows whole minutes (150 s gives 2), and under a day
     * shows whole hours (4000 s gives 1). Under a year uses a month-day pattern, and anything
     * older uses a pattern with the year.
     */
    fun formatUpdateTime(timestamp: Long): String {
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        val difference = (currentTimeSeconds - timestamp).toInt()
        return when {
            difference < 60 -> context.getString(R.string.video_clip_update_now)
            difference in 60..3599 -> {
                val minutes = difference / 60
                "$minutes${context.getString(com.ixsatix.foundations.sdk.R.string.sdk_minutes_ago)}"
            }

            difference in 3600..86399 -> {
                val hours = difference / 3600
                "$hours${context.getString(com.ixsatix.foundations.sdk.R.string.sdk_hours_ago)}"
            }

            difference in 86400..31535999 -> { // 1年 = 31536000秒
                VideoHistoryAdapter.formatTimestamp(timestamp, "MMdd HH:mm")
            }

            else -> {
                VideoHistoryAdapter.formatTimestamp(timestamp, "yyyyMMdd  HH:mm")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_video_history_new, parent, false)
        return HistoryViewHolder(view)
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemVideoHistoryNewBinding.bind(itemView)
    }

    companion object {
        /**
         * Local records match only other local records with the same editId. Remote records match
         * on workId without checking the old item's type. Content comparison uses Record's equals,
         * so rows rebind whenever that equality fails.
         */
        fun getItemCallback() = object : DiffUtil.ItemCallback<Record>() {
            override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
                return when (newItem) {
                    is Record.LocalRecord -> {
                        oldItem is Record.LocalRecord && oldItem.editId == newItem.editId
                    }

                    is Record.RemoteRecord -> {
                        oldItem.workId == newItem.workId
                    }
                }
            }

            override fun areContentsTheSame(
                oldItem: Record,
                newItem: Record,
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
