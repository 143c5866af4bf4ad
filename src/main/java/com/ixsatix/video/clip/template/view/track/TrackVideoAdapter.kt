/*
 * Backs a clip timeline strip with one list and two display modes. In track mode, position 0 is a
 * header view and the other rows are clips from all tracks, each group starting at a Main clip and
 * running until the next Main clip. In main-only mode every row uses a sort view and only Main
 * clips are shown. setTracks fills the full list and shows it, a long click switches to main-only
 * mode and reports the clip to the drop listener, and restoreAllTracks puts the full list back.
 * Selection is kept as an index into displayList, and changing it redraws the item decorations of
 * the cached RecyclerView.
 */
package com.ixsatix.video.clip.template.view.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.performHaptic
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ItemTrackVideoBinding
import com.ixsatix.video.databinding.ItemTrackVideoHeadViewBinding
import com.ixsatix.video.databinding.ItemTrackVideoSortBinding
import kotlin.math.roundToInt
import model.FrameItem

class TrackVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * MODE_MAIN_ONLY is also returned as the view type in main-only mode, so its value must
         * stay distinct from the two item view types.
         */
        const val MODE_TRACK = 1
        const val MODE_MAIN_ONLY = 2
        const val ITEM_VIEW_TYPE_TRACK = 1
        const val ITEM_VIEW_TYPE_HEAD = 3
    }

    /**
     * Holds the rows on screen and is indexed by every position-based method; restoreAllTracks
     * writes to it without notifying the adapter.
     */
    val displayList = mutableListOf<FrameItem>()
    /**
     * Includes the blank FrameItem that setTracks puts at index 0, so its indices line up with
     * track mode, where that slot is the header.
     */
    private var allTracks = mutableListOf<FrameItem>()
    /**
     * Set each time a header row is inflated, so bindCoverView's observer binds the cover view
     * whenever it is created.
     */
    private val headBinding = MutableLiveData<ItemTrackVideoHeadViewBinding>()
    private var selectedClickListener: (() -> Unit)? = null

    private var dropListener: ((uuid: String, screenX: Int) -> Unit)? = null

    private var recyclerView: RecyclerView? = null
    private var positionListener: ((Int, uuid: String?) -> Unit)? = null
    var mode = MODE_TRACK
    /**
     * An index into displayList, where -1 means nothing is selected.
     */
    var selectedPosition = -1

    var dragPosition = -1

    /** 被拖拽 clip 的 uuid，拖拽开始时记录 */
    var selectedUuid: String? = null

    fun setOnSelectedClickListener(listener: () -> Unit) {
        this.selectedClickListener = listener
    }

    fun setOnDropListener(listener: (uuid: String, screenX: Int) -> Unit) {
        this.dropListener = listener
    }

    /**
     * Keeps only Main clips and puts a fresh blank FrameItem back at index 0, so the leading slot
     * exists in both modes.
     */
    fun resetToMainTracks() {
        dragPosition = -1
        selectedUuid = null
        mode = MODE_MAIN_ONLY
        val list = allTracks.filter { it.track == Track.Main }.toMutableList()
        list.add(0, FrameItem())
        replaceItems(list)
    }

    private fun replaceItems(list: List<FrameItem>) {
        displayList.clear()
        displayList.addAll(list)
        // A full refresh is needed because switching mode changes the view type of every row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    // 非轨道模式下直接以 mode 作为 view type
    override fun getItemViewType(position: Int): Int {
        // For example, in MODE_TRACK position 0 gives 3 and position 5 gives 1, while in
        // MODE_MAIN_ONLY every position gives 2.
        return when (mode) {
            MODE_TRACK -> when (position) {
                0 -> ITEM_VIEW_TYPE_HEAD
                else -> ITEM_VIEW_TYPE_TRACK
            }
            else -> mode
        }
    }

    fun bindCoverView(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        headBinding.observe(lifecycleOwner) {
            it.coverView.bind(lifecycleOwner, viewModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cached so that the selection methods can invalidate its decorations later.
        recyclerView = parent as? RecyclerView
        // Branches on the current mode rather than only on viewType, so a holder matches the mode
        // that was active when it was created.
        return when (mode) {
            MODE_TRACK -> {
                when (viewType) {
                    ITEM_VIEW_TYPE_HEAD -> {
                        ItemTrackVideoHeadViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .let {
                                headBinding.value = it
                                VHHeadView(it)
                            }
                    }
                    else -> {
                        ItemTrackVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .let { VHTrack(it) }
                    }
                }
            }
            else -> {
                ItemTrackVideoSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { binding -> VHSort(binding) }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VHHeadView) {
            return
        }
        // The header has no per-item data, so only VHBase holders are bound.
        val vh = holder as? VHBase<*> ?: return
        val vo = displayList[position]
        vh.bind(vo)
    }

    fun setTracks(paths: List<FrameItem>) {
        allTracks.clear()
        allTracks.addAll(paths)
        allTracks.add(0, FrameItem())
        // replaceItems copies the elements, so displayList and allTracks stay separate lists.
        replaceItems(allTracks)
    }

    fun restoreAllTracks() {
        displayList.clear()
        displayList.addAll(allTracks)
        // Does not notify the adapter, so the caller must refresh it for the restored rows to
        // appear.
        mode = MODE_TRACK
    }

    /**
     * Returns the last matching index, or -1 if no item has that uuid, whereas selectByUuid takes
     * the first match.
     */
    fun indexOfUuid(uuid: String): Int {
        var found = -1
        displayList.forEachIndexed { idx, it -> if (it.uuid == uuid) found = idx }
        return found
    }

    /**
     * The position must be a valid index into displayList.
     */
    fun isMainTrackAt(position: Int): Boolean =
        displayList[position].track == Track.Main

    /** position 是否是所在组（主轨 + 叠层）的最后一项 */
    private fun isGroupEnd(position: Int): Boolean {
        // The last row always closes its group.
        if (position == displayList.size - 1) return true
        // 下一个 item 是主轨，说明 position 是当前组的最顶层
        return displayList[position + 1].track == Track.Main
    }

    inner class VHHeadView(private val binding: ItemTrackVideoHeadViewBinding) : RecyclerView.ViewHolder(binding.root)

    inner class VHSort(binding: ItemTrackVideoSortBinding) : VHBase<ItemTrackVideoSortBinding>(binding) {
        override fun bind(vo: FrameItem) {
            // Rows whose track is Unknown are hidden instead of drawn.
            if (vo.track == Track.Unknown) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            // 15 is the same all-corners radius that updateClipBorder uses for a single-row group.
            binding.ivClip.setCornerRadius(15)
            when (vo.type) {
                1, 2 -> binding.ivClip.loadImage(vo.path)
                // Glide's frame option takes microseconds and startTime is in milliseconds, so 2
                // becomes 2000.
                3 -> binding.ivClip.loadVideoFrame(vo.path, vo.startTime * 1000L)
                4 -> binding.ivClip.setImageResource(R.drawable.template_track_video_placehold)
            }
        }
    }

    inner class VHTrack(binding: ItemTrackVideoBinding) : VHBase<ItemTrackVideoBinding>(binding) {
        /**
         * Kept per holder, so the 800 ms debounce applies to each row separately.
         */
        private var lastClickTime = 0L

        init {
            itemView.setOnClickListener { onItemClick(it) }
            itemView.setOnLongClickListener { onItemLongClick(it) }
        }

        private fun onItemClick(view: View) {
            // 800ms 内的重复点击忽略
            if (System.currentTimeMillis() - lastClickTime < 800) {
                return
            }
            lastClickTime = System.currentTimeMillis()
            // Tapping the row that is already selected fires selectedClickListener instead of
            // reporting a new position.
            if (selectedPosition == absoluteAdapterPosition) {
                selectedClickListener?.invoke()
                return
            }
            selectedPosition = absoluteAdapterPosition
            positionListener?.invoke(selectedPosition, displayList.getOrNull(selectedPosition)?.uuid)
        }

        private fun onItemLongClick(view: View): Boolean {
            // 只剩一个主轨 clip 时不让拖
            val mainCount = displayList.filter { it.track == Track.Main }.size
            // For example, with two Main clips and any number of overlays, dragging is allowed.
            // With one Main clip, false is returned and the long click is not consumed.
            if (mainCount <= 1) return false
            val pos = absoluteAdapterPosition
            // getOrNull also covers NO_POSITION (-1) when the holder is detached.
            val item = displayList.getOrNull(pos) ?: return false

            itemView.performHaptic()

            // 拖放进入拖拽模式：只保留主轨
            resetToMainTracks()
            // Set after resetToMainTracks, because that call clears selectedUuid. The item is read
            // beforehand because the call replaces displayList.
            selectedUuid = item.uuid

            // item 中心的 x 坐标
            val screenX = (itemView.x + itemView.width / 2).roundToInt()
            dropListener?.invoke(item.uuid, screenX)
            return true
        }

        /**
         * 根据所在分组（主轨+叠层）的首尾，更新 ivClip 的圆角。
         */
        private fun updateClipBorder(isTop: Boolean, isBottom: Boolean) {
            // In bind, isTop means the row is a Main clip and isBottom means it ends its group. A
            // lone Main clip gets 15, a Main clip with overlays gets 9, the last overlay gets 6,
            // and middle overlays get 0.
            when {
                isTop && isBottom -> binding.ivClip.setCornerRadius(15)
                isTop -> binding.ivClip.setCornerRadius(9)
                isBottom -> binding.ivClip.setCornerRadius(6)
                else -> binding.ivClip.setCornerRadius(0)
            }
        }

        override fun bind(vo: FrameItem) {
            // Uses the holder's current adapter position to look up neighbouring rows in
            // displayList for the group checks.
            val pos = absoluteAdapterPosition
            updateClipBorder(isMainTrackAt(pos), isGroupEnd(pos))
            when (vo.type) {
                1, 2 -> {
                    binding.ivType.setImageResource(R.drawable.template_type_image)
                    binding.tvDuration.text = FrameItem.formatDuration(vo.duration) + "s"
                    binding.ivClip.loadImage(vo.path)
                }
                3 -> {
                    binding.ivType.setImageResource(R.drawable.template_type_video)
                    binding.tvDuration.text = FrameItem.formatDuration(vo.duration) + "s"
                    binding.ivClip.loadVideoFrame(vo.path, vo.startTime * 1000L)
                }
                4 -> {
                    binding.ivType.setImageResource(R.drawable.template_type_image)
                    binding.tvDuration.text = FrameItem.formatDuration(vo.duration) + "s"
                    binding.ivClip.setImageResource(R.drawable.template_track_video_placehold)
                }
            }
        }
    }

    abstract inner class VHBase<T : ViewBinding>(
        val binding: T,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Shared by this holder's video frame loads; it centre-crops and caches all variants on
         * disk.
         */
        private val requestOptions = RequestOptions()
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()

        /**
         * frameTime is in microseconds. If decoding fails, the failed-track drawable is shown.
         */
        fun ImageView.loadVideoFrame(path: String?, frameTime: Long) {
            Glide.with(binding.root)
                .applyDefaultRequestOptions(requestOptions.frame(frameTime))
                .load(path)
                .error(R.drawable.template_track_video_failed)
                .centerCrop()
                .into(this)
        }

        /**
         * Decodes as a bitmap without the shared requestOptions, so it uses Glide's default
         * caching.
         */
        fun ImageView.loadImage(path: String?) {
            Glide.with(binding.root)
                .asBitmap()
                .load(path)
                .error(R.drawable.template_track_video_failed)
                .centerCrop()
                .into(this)
        }

        abstract fun bind(vo: FrameItem)
    }

    fun selectByUuid(uuid: String) {
        val i = displayList.indexOfFirst { it.uuid == uuid }
        // Does nothing if the uuid is not found or is already selected.
        if (i < 0 || selectedPosition == i) return
        selectedPosition = i
        // Only the decorations are redrawn; the rows are not rebound.
        recyclerView?.invalidateItemDecorations()
    }

    fun clearSelection() {
        selectedPosition = -1
        recyclerView?.invalidateItemDecorations()
    }

    fun isTimeInSelectedClip(timeMs: Long): Boolean {
        val selected = displayList.getOrNull(selectedPosition) ?: return false
        val start = selected.startTime
        val end = selected.startTime + selected.duration
        // Both ends are inclusive. For example, startTime 2000 with duration 3000 gives
        // 2000..5000, so 5000 returns true.
        return timeMs in start..end
    }

    /**
     * The listener gets the new position and that row's uuid, or null if the position is outside
     * displayList.
     */
    fun setOnPositionListener(listener: (Int, String?) -> Unit) {
        positionListener = listener
    }
}
