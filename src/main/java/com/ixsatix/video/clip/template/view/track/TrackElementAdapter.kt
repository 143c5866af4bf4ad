/*
 * Binds a list of TrackElementVO items to rows that each show text, a sticker image or an effect
 * thumbnail, chosen by the item type. Selection is only an index in selectedPosition. The item
 * highlight is drawn by TrackElementDecoration from that index, so selection changes redraw
 * decorations rather than rebinding rows. A tap on an unselected row selects it and calls the
 * select listener, and a tap on the selected row runs the double-click action.
 * clearSelectionIfOutside lets playback drop the selection once the current time leaves the
 * selected item.
 */
package com.ixsatix.video.clip.template.view.track

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.checkDebugCondition
import com.ixsatix.video.clip.template.vo.TrackElementVO
import com.ixsatix.video.databinding.ItemTrackElementBinding

class TrackElementAdapter : RecyclerView.Adapter<TrackElementAdapter.VHMaterial>() {
    /**
     * A value of -1 means nothing is selected, and items.getOrNull(-1) then gives null.
     */
    var selectedPosition: Int = -1
        private set

    private var selectListener: ((selectedPosition: Int, uuid: String?) -> Unit)? = null
    private var doubleClickAction: (() -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    private var lifecycleOwner: LifecycleOwner? = null

    private val items = ArrayList<TrackElementVO>()

    override fun getItemCount(): Int = items.size

    /**
     * Both ends of the range are inclusive. With start 1000 and duration 500, a time of 1500 keeps
     * the selection and returns true, while 1501 clears it and returns false. It also returns
     * false when nothing is selected.
     */
    fun clearSelectionIfOutside(currentTs: Long): Boolean {
        val vo = items.getOrNull(selectedPosition) ?: return false
        val selectStart = vo.start
        val selectEnd = vo.start + vo.duration
        return if (currentTs in selectStart..selectEnd) {
            true
        } else {
            // Notifies the row at the old index before that index is lost.
            notifyItemChanged(selectedPosition)
            selectedPosition = -1
            false
        }
    }

    override fun onBindViewHolder(holder: VHMaterial, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMaterial =
        VHMaterial(ItemTrackElementBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class VHMaterial(private val binding: ItemTrackElementBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Remembers the last bound item so that a rebind with an equal item skips the image
        // reload.
        private var boundVo: TrackElementVO? = null

        init {
            // No change or notification happens here beyond updating selectedPosition and calling
            // the listener.
            itemView.setOnClickListener {
                if (selectedPosition == absoluteAdapterPosition) {
                    doubleClickAction?.invoke()
                    return@setOnClickListener
                }
                selectedPosition = absoluteAdapterPosition
                selectListener?.invoke(selectedPosition, items.getOrNull(selectedPosition)?.uuid)
            }
        }

        private fun bindText(vo: TrackElementVO) {
            binding.tvText.text = vo.text
        }

        // An in-memory bitmap takes priority over the path. Only the path load has an error
        // drawable.
        private fun loadStickerImage(vo: TrackElementVO) {
            if (vo.bitmap != null) {
                Glide.with(itemView)
                    .load(vo.bitmap)
                    .fitCenter()
                    .into(binding.ivSticker)
            } else {
                Glide.with(itemView)
                    .load(vo.path)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.template_track_video_failed)
                    .fitCenter()
                    .into(binding.ivSticker)
            }
        }

        // DATA caches the source data, and centerCrop fills the thumbnail view, unlike the
        // fitCenter used for stickers.
        private fun loadVideoThumbnail(vo: TrackElementVO) {
            Glide.with(itemView)
                .load(vo.path)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(ColorDrawable(Color.parseColor("#F6F7F9")))
                .error(R.drawable.template_track_video_failed)
                .centerCrop()
                .into(binding.ivEffect)
        }

        fun bind(vo: TrackElementVO) {
            // Equality uses TrackElementVO's own equals.
            if (boundVo == vo) {
                return
            }
            boundVo = vo
            // INVISIBLE keeps all three child views in the layout, so the row keeps the same size
            // whatever the type.
            binding.tvText.visibility =
                if (vo.type == TrackElementVO.Type.TEXT) View.VISIBLE else View.INVISIBLE
            binding.ivSticker.visibility =
                if (vo.type == TrackElementVO.Type.STICKER) View.VISIBLE else View.INVISIBLE
            binding.ivEffect.visibility =
                if (vo.type == TrackElementVO.Type.EFFECT) View.VISIBLE else View.INVISIBLE
            when (vo.type) {
                TrackElementVO.Type.TEXT -> bindText(vo)
                TrackElementVO.Type.STICKER -> loadStickerImage(vo)
                TrackElementVO.Type.EFFECT -> loadVideoThumbnail(vo)
                else -> checkDebugCondition(false, "暂不支持该类型")
            }
        }
    }

    /**
     * Keeps the RecyclerView so that clearSelection and selectByUuid can redraw the decorations.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.lifecycleOwner = recyclerView.context as? LifecycleOwner
    }

    fun setSelectListener(action: (selectedPosition: Int, uuid: String?) -> Unit) {
        this.selectListener = action
    }

    /**
     * Replaces the whole list and rebinds every row. selectedPosition is left unchanged, so it may
     * point at a different item afterwards.
     */
    fun setItems(paths: List<TrackElementVO>) {
        items.clear()
        items.addAll(paths)
        notifyDataSetChanged()
    }

    fun setDoubleClickAction(doubleClickAction: () -> Unit) {
        this.doubleClickAction = doubleClickAction
    }

    /**
     * Redraws the decorations even if nothing was selected.
     */
    fun clearSelection() {
        selectedPosition = -1
        recyclerView?.invalidateItemDecorations()
    }

    /**
     * Picks the first item with a matching uuid, and does nothing if none matches or it is already
     * selected.
     */
    fun selectByUuid(uuid: String) {
        val newPosition = items.indexOfFirst { it.uuid == uuid }
        if (newPosition >= 0 && selectedPosition != newPosition) {
            selectedPosition = newPosition
            recyclerView?.invalidateItemDecorations()
        }
    }
}
