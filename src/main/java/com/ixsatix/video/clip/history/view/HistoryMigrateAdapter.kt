/*
 * Binds history Records into a list of covers, each with a selection check and a border. bindCover
 * starts a Glide bitmap load per row into a custom target kept as a view tag, so rebinding a
 * recycled view first clears the previous request. When the bitmap arrives, the cover's aspect
 * ratio is set from its real size and the row is notified as changed. squareCover, when set, fixes
 * every cover at 1:1 and skips the size-based ratio.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.databinding.ItemVideoHistoryMigrateBinding
import kotlin.math.roundToInt

class HistoryMigrateAdapter(
    val recyclerView: androidx.recyclerview.widget.RecyclerView,
    private var context: Context
) :

    BaseListAdapter<Record, HistoryMigrateAdapter.HistoryMigrateViewHolder>(
        getItemCallback()
    ) {

    /**
     * When true, bitmap size and record dimensions are ignored and each cover is kept square.
     */
    var squareCover: Boolean = false

    companion object {

        fun getItemCallback(): DiffUtil.ItemCallback<Record> {
            return object : DiffUtil.ItemCallback<Record>() {

                /**
                 * Both checks use Record equality, so the contents check only runs for equal items
                 * and then passes as well.
                 */
                override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: Record, newItem: Record): Boolean {
                    return oldItem.equals(newItem)
                }
            }
        }
    }

    private fun bindCover(
        record: Record,
        cover: IxsatixImageView,
        layout: ConstraintLayout,
        position: Int
    ) {
        val url = record.previewUrl ?: ""
        val cs = ConstraintSet()
        cs.clone(layout)
        // The ConstraintSet is applied at once only in square mode; in the other branch the ratio
        // chosen here takes effect when the load succeeds or fails.
        if (squareCover) {
            cs.setDimensionRatio(R.id.iv_cover, "1:1")
            //强制1:1封面
            cs.applyTo(layout)
        } else {
            // Record dimensions are used only when both are positive; otherwise a 9:16 portrait
            // ratio is the default.
            if (record.previewHeight > 0 && record.previewWidth > 0) {
                cs.setDimensionRatio(
                    R.id.iv_cover,
                    "${record.previewWidth}:${record.previewHeight}"
                )
            } else {
                cs.setDimensionRatio(R.id.iv_cover, "9:16")
            }
        }
        // This light background fills the cover until a bitmap is set.
        cover.setBackgroundColor(Color.parseColor("#F1F2F4"))
        (cover.getTag(R.id.iv_cover) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        val target = Glide.with(context)
            .asBitmap()
            .load(url)
            .error(R.drawable.ic_image_failpage)
            .dontTransform()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (!squareCover) {
                        // A 2000x1000 bitmap gives 0.5 < 0.5625 and is letterboxed at 168:95 on
                        // the darker background. A 1920x1080 bitmap is exactly 9:16, not lower, so
                        // it takes the other branch.
                        if (resource.height.toFloat() / resource.width < (9F / 16F)) {
                            cs.setDimensionRatio(R.id.iv_cover, "168:95")
                            cover.scaleType = ImageView.ScaleType.FIT_CENTER
                            cover.setBackgroundColor(Color.parseColor("#33383E"))
                        } else {
                            // For 1920x1080 this gives round(177.78) = 178, so "178:100"; for
                            // 1080x1920 it gives "56:100".
                            val ratio =
                                (resource.width.toFloat() / resource.height * 100).roundToInt()
                            cs.setDimensionRatio(R.id.iv_cover, "$ratio:100")
                            cover.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    }
                    cs.applyTo(layout)
                    // RecyclerView rejects adapter notifications during a layout pass. The
                    // position is looked up from the holder when the load ends.
                    val current = recyclerView.findContainingViewHolder(layout)?.adapterPosition
                        ?: RecyclerView.NO_POSITION
                    if (!recyclerView.isComputingLayout && current != RecyclerView.NO_POSITION) {
                        notifyItemChanged(current)
                    }
                    cover.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)

                    // CENTER_INSIDE keeps the error icon whole. Applying the set here gives the
                    // cover its record-based or default ratio, since onResourceReady never ran.
                    if (errorDrawable != null) {
                        cover.apply {
                            adjustViewBounds = false
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }
                        cs.applyTo(layout)
                        layout.requestLayout()
                        cover.setImageDrawable(errorDrawable)
                    }
                }

                // Drops the bitmap so a pooled one is never drawn.
                override fun onLoadCleared(placeholder: Drawable?) {
                    cover.setImageDrawable(placeholder)
                }
            })
        // Stored under the cover's id so the next bind of this view clears this load before
        // starting another.
        cover.setTag(R.id.iv_cover, target)

    }

    override fun bindItem(viewHolder: HistoryMigrateViewHolder, item: Record, position: Int) {
        bindCover(
            item, viewHolder.binding.ivCover, viewHolder.binding.contentLayout, position
        )

        // Selected items show a checked icon and a 2 dp coloured border; the others show an
        // unchecked icon and a faint 1 dp border.
        viewHolder.binding.ivCheck.setImageResource(if (item.isSelect) R.drawable.ic_video_history_check else R.drawable.ic_video_history_uncheck)

        viewHolder.binding.ivCover.setBorderColor(Color.parseColor(if (item.isSelect) "#2254F4" else "#0f000000"))

        viewHolder.binding.ivCover.setBorderWidth(if (item.isSelect) DensityUtils.dp(2) else DensityUtils.dp(1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryMigrateViewHolder {
        return HistoryMigrateViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_video_history_migrate, parent, false)
        )
    }


    class HistoryMigrateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: ItemVideoHistoryMigrateBinding

        /**
         * The binding is attached once per holder, so every later bindItem reuses the same views.
         */
        init {
            binding = ItemVideoHistoryMigrateBinding.bind(itemView)
        }

    }
}
