/*
 * Lists FrameItem slots with one selectable slot. Each slot is drawn either as a text placeholder
 * (index and duration) or as a thumbnail with a type icon, depending on what isUserMaterialBlock
 * returns for its uuid. Selection lives in selectedPosition and changes only in selectByUuid,
 * which item clicks and selectNextFrame both call. replaceSelectedFrame writes a new path into the
 * selected FrameItem, shows it through ivClip's transition and then advances the selection, so
 * repeated calls fill consecutive slots. It relies on the RecyclerView captured in
 * onCreateViewHolder.
 */
package com.ixsatix.video.clip.template.view.panel.replace

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils as DimensionUtil
import com.ixsatix.video.databinding.ItemReplaceFramesBinding
import model.FrameItem
import com.bumptech.glide.request.transition.Transition

class ReplaceFramesAdapter(val isUserMaterialBlock: (uuid: String) -> Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's FrameItem objects, not copies of them. updateFrame mutates them in place,
     * so path and type changes are visible to anyone else holding the same items.
     */
    private val frames: MutableList<FrameItem> = ArrayList()

    /**
     * Null until the first holder is created. While it is null, replaceSelectedFrame still updates
     * the frame's path and type, but it neither scrolls nor loads a thumbnail.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        recyclerView = parent as? RecyclerView
        val binding = ItemReplaceFramesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VHTrack(binding)
    }

    override fun getItemCount(): Int {
        return frames.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VHTrack) {
            holder.bind(frames[position], position)
        }
    }


    /**
     * Receives the new index after selectedPosition has been updated but before the old and new
     * items are rebound.
     */
    private var onSelectedListener: ((Int) -> Unit)? = null
    fun setOnSelectedListener(listener: (Int) -> Unit) {
        onSelectedListener = listener
    }

    /**
     * Starts at NO_POSITION (-1), meaning nothing is selected. setFrames does not reset it, so the
     * same index carries over to a new list, and getSelectedUuid returns null if that index is now
     * past the end.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
        private set

    fun getUuidAt(position: Int): String? {
        return frames.getOrNull(position)?.uuid
    }

    fun getSelectedUuid(): String? {
        return frames.getOrNull(selectedPosition)?.uuid
    }

    /**
     * indexOfFirst returns -1 for an unknown uuid, which the range check rejects; with duplicate
     * uuids the first match wins. Selecting the slot that is already selected does nothing.
     * Example: with slot 2 selected and the uuid found at 4, selectedPosition becomes 4, the
     * listener gets 4, and items 4 and 2 are rebound.
     */
    fun selectByUuid(uuid: String) {
        val position = frames.indexOfFirst { it.uuid == uuid }
        if (position in 0..frames.lastIndex) {
            val oldPosition = selectedPosition
            if (oldPosition != position) {
                this.selectedPosition = position
                onSelectedListener?.invoke(position)
                notifyItemChanged(selectedPosition)
                notifyItemChanged(oldPosition)
            }
        }
    }

    fun setFrames(frames: List<FrameItem>) {
        this.frames.clear()
        this.frames.addAll(frames)
        notifyDataSetChanged()
    }

    fun replaceSelectedFrame(path: String) {
        if (selectedPosition !in 0 until itemCount) {
            return
        }
        recyclerView?.smoothScrollToPosition(selectedPosition)
        val selectedFrame = frames[selectedPosition]
        updateFrame(selectedFrame, path)
        // findViewHolderForAdapterPosition returns null when the item has no bound holder, such as
        // when it is scrolled out of view, and that leads to the deferred branch.
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(selectedPosition)
        if (viewHolder is VHTrack) {
            viewHolder.loadThumbnail(path)
        } else {
            // The holder is not laid out yet; wait until the scroll has settled.
            val position = selectedPosition
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This uses the position selected when the call was made, not when the
                        // scroll goes idle.
                        val vh = recyclerView.findViewHolderForAdapterPosition(position) as? VHTrack
                        vh?.loadThumbnail(path)
                        recyclerView.removeOnScrollListener(this)
                    }
                }
            })
        }
    }

    /**
     * Unlike replaceSelectedFrame, this neither scrolls, runs the ivClip transition nor advances
     * the selection. The image is reloaded by the rebind through bind.
     */
    fun updateSelectedPath(path: String) {
        if (selectedPosition !in 0 until itemCount) {
            return
        }
        val selectedFrame = frames[selectedPosition]
        updateFrame(selectedFrame, path)
        notifyItemChanged(selectedPosition)
    }

    private fun updateFrame(frame: FrameItem, path: String) {
        frame.path = path
        // 3: video, 1: image
        frame.type = if (FileUtils2.isVideo(path)) 3 else 1
    }

    /**
     * At the last slot getOrNull returns null and the selection stays where it is. With nothing
     * selected (-1), the next slot is index 0.
     */
    private fun selectNextFrame() {
        val next = frames.getOrNull(selectedPosition + 1)
        next?.uuid?.let { selectByUuid(it) }
    }

    inner class VHTrack(
        val binding: ItemReplaceFramesBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The click reads the holder's position when the click happens. While the holder has no
         * position, getUuidAt returns null and the click is ignored.
         */
        init {
            binding.ivClip.setStrokeColor("#66FFFFFF")
            binding.ivClip.setCornerRadius(15, DimensionUtil.dp(4).toFloat())

            itemView.setOnClickListener {
                getUuidAt(absoluteAdapterPosition)?.let { selectByUuid(it) }
            }
        }

        private val requestOptions: RequestOptions =
            RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()

        /**
         * One item view serves two layouts: placeholder slots show name and duration text on a
         * selected or unselected background, and user material shows the type icon, duration and
         * thumbnail. Each branch sets all five visibilities, so a recycled holder shows nothing
         * left over from the other branch.
         */
        fun bind(vo: FrameItem, position: Int) {
            if (!isUserMaterialBlock.invoke(vo.uuid)) {
                val selected = selectedPosition == position
                binding.root.setBackgroundResource(
                    if (selected) R.drawable.shape_video_edit_replace_item_bg_selected else R.drawable.shape_video_edit_replace_item_bg_unselected
                )
                binding.tvMaterialName.visibility = View.VISIBLE
                binding.tvMaterialName.setTextColor(
                    IxsatixApplication.getContext().resources.getColor(if (selected) R.color.black_33383E else R.color.white)
                )
                binding.tvMaterialName.alpha = if (selected) 0.8f else 0.5f

                binding.tvMaterialDuration.visibility = View.VISIBLE
                binding.tvMaterialDuration.setTextColor(
                    IxsatixApplication.getContext().resources.getColor(if (selected) R.color.black_33383E else R.color.white)
                )

                binding.ivType.visibility = View.GONE
                binding.tvDuration.visibility = View.GONE
                binding.ivClip.visibility = View.GONE

                binding.tvMaterialName.text =
                    "${IxsatixApplication.getContext().getText(R.string.video_edit_material)}${position + 1}"
                binding.tvMaterialDuration.text = "${FrameItem.formatDuration(vo.duration)}s"

            } else {
                // Resource 0 removes the background, so user material gets no selected styling
                // here; the decoration's ring is what marks it.
                binding.root.setBackgroundResource(0)

                binding.tvMaterialName.visibility = View.GONE
                binding.tvMaterialDuration.visibility = View.GONE

                binding.ivType.visibility = View.VISIBLE
                binding.tvDuration.visibility = View.VISIBLE
                binding.ivClip.visibility = View.VISIBLE

                // frame() takes a time in microseconds, and startTime is multiplied by 1000 before
                // being passed, so 1500 becomes 1,500,000.
                if (vo.type == 3) {
                    binding.ivType.setImageResource(R.drawable.template_type_video)
                    binding.tvDuration.text = "${FrameItem.formatDuration(vo.duration)}s"
                    Glide.with(binding.root)
                        .load(vo.path)
                        .apply(requestOptions.frame(vo.startTime * 1000))
                        .error(R.drawable.template_track_video_failed)
                        .centerCrop()
                        .into(binding.ivClip)
                } else if (vo.type == 1 || vo.type == 2) {
                    binding.ivType.setImageResource(R.drawable.template_type_image)
                    binding.tvDuration.text = "${FrameItem.formatDuration(vo.duration)}s"
                    Glide.with(binding.root)
                        .asBitmap()
                        .load(vo.path)
                        .error(R.drawable.template_track_video_failed)
                        .centerCrop()
                        .into(binding.ivClip)
                }
            }
        }

        /**
         * Shows a freshly replaced file without a rebind. It hides the icon and duration, loads a
         * square bitmap sized from the item-size dimension, and hands the bitmap to ivClip's
         * transition.
         */
        fun loadThumbnail(path: String) {
            binding.tvDuration.visibility = View.GONE
            binding.ivType.visibility = View.GONE
            binding.ivClip.cancelToggle()
            val dimensionPixelSize = IxsatixApplication.getContext().resources
                .getDimensionPixelSize(R.dimen.video_edit_replace_item_size)
            // Remembered so the callback can tell that this holder was recycled for another item
            // while the load ran; in that case the result is dropped.
            val position = absoluteAdapterPosition
            Glide.with(itemView.context)
                .asBitmap()
                .load(path)
                .centerCrop()
                .into(object : SimpleTarget<Bitmap>(dimensionPixelSize, dimensionPixelSize) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (absoluteAdapterPosition != position) {
                            return
                        }
                        // When the transition's callback runs, rebinding the selected item
                        // restores the icon and duration hidden above, and then the selection
                        // moves on to the next slot.
                        binding.ivClip.transitionTo(resource) {
                            notifyItemChanged(selectedPosition)
                            selectNextFrame()
                        }
                    }
                })
        }
    }

}
