/*
 * Holds the media picked for import as a multi-type list. Type 1 rows show the picked file, and
 * every other type is passed to bindExtraItem so subclasses can bind it. A click on any row
 * reports its view and current position through itemDeleted. addItem and removeMedia change the
 * data, refresh the list and then report the affected index through onItemRemoved.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundation.imagepicker.R
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.data.SelectImageEntity
import app.picker.selection.PickerManager as ImageLoaderManager
import kotlin.math.max
import app.media.util.VideoDurationUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as GifUtils

/**
 * @ClassName: CommonImagesSelectAdapter
 * @Description: 通用图片选择adapter，导入图片，取消选择
 */
open class CommonImagesSelectAdapter(var deleteListener: DeleteListener) :
    BaseMultiItemQuickAdapter<SelectImageEntity, BaseViewHolder>(null) {
    /**
     * Reports exactly the number of data entries.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    open fun addItem(data: SelectImageEntity) {
        super.addData(data)
        // After addData the new entry is last, so for a third item the index is 3 - 1 = 2. max
        // keeps the index from going below 0.
        notifyItemAddedOrRemoved(max(0, this.data.size - 1), true)
    }

    /**
     * Declared final, so subclasses change row content only through bindExtraItem.
     */
    final override fun convert(helper: BaseViewHolder, item: SelectImageEntity) {
        if (1 == item.itemType) {
            bindMediaItem(helper, item, item.mediaFile)
        } else {
            bindExtraItem(helper, item)
        }
        helper.itemView.setOnClickListener {
            // The position is read at click time, so it reflects the row's current place after
            // earlier insertions or removals.
            deleteListener.itemDeleted(helper.itemView, helper.layoutPosition)
        }
    }

    fun bindMediaItem(helper: BaseViewHolder, item: SelectImageEntity, mediaFile: MediaFile) {
        //选中的媒体类型
        val uriPath: String = item.mediaFile.path
        // The modification time is passed with the path as the signature, so an edited file at the
        // same path gives a different key.
        val signature: String = mediaFile.dateModified.toString()
        // A loading failure is only logged, and the video and GIF labels below are still set.
        try {
            ImageLoaderManager.getInstance().getImageLoader().loadImageWithSignature(
                helper.getView<View>(R.id.iv_item_selected_photo) as ImageView,
                uriPath, signature
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both branches set visibility because row views are reused. Without the GONE branch, a
        // row that last showed a video would keep its duration label.
        if (mediaFile.isVideo) {
            helper.getView<View>(R.id.tv_item_videoDuration).setVisibility(View.VISIBLE)
            val durationFormatter = VideoDurationUtils.formatDuration(mediaFile.duration)
            (helper.getView<View>(R.id.tv_item_videoDuration) as TextView).setText(durationFormatter)
        } else {
            helper.getView<TextView>(R.id.tv_item_videoDuration).setVisibility(View.GONE)
        }
        // The GIF tag is reset in the same way for reused rows.
        if (GifUtils.isGif(uriPath)) {
            helper.getView<ImageView>(R.id.iv_gif_tag).setVisibility(View.VISIBLE)
        } else {
            helper.getView<ImageView>(R.id.iv_gif_tag).setVisibility(View.GONE)
        }
    }

    /**
     * Hook for rows whose type is not 1. It binds nothing by default.
     */
    open fun bindExtraItem(helper: BaseViewHolder, item: SelectImageEntity) {
    }

    fun removeMedia(mediaFile: MediaFile) {
        val numData: Int = data.size
        var index = 0
        // The loop does not stop at the first match, so the last entry with the same path is the
        // one removed.
        for (i in 0 until numData) {
            if (data.get(i).mediaFile.path == mediaFile.path) {
                index = i
            }
        }
        remove(index)
        notifyItemAddedOrRemoved(index, false)
    }

    /**
     * true sends an insertion notice and false a removal notice. A full refresh follows in both
     * cases, and onItemRemoved receives the index for additions as well.
     */
    private fun notifyItemAddedOrRemoved(index: Int, isItemPositionChanged: Boolean) {
        if (isItemPositionChanged) {
            notifyItemInserted(index)
        } else {
            notifyItemRemoved(index)
        }
        notifyDataSetChanged()
        if (deleteListener != null) {
            deleteListener.onItemRemoved(index)
        }
    }

    /**
     * Registers the layout for type 1. The base multi-item adapter picks each row's layout by its
     * itemType.
     */
    init {
        addItemType(
            1,
            R.layout.picker_item_selected_media
        )
    }

    interface DeleteListener {
        fun onItemRemoved(position: Int)
        fun itemDeleted(view: View?, position: Int)
    }
}
