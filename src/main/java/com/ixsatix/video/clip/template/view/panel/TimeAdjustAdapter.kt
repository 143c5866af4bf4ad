/*
 * Shows one thumbnail cell per VideoItem in a horizontal RecyclerView strip. Each bind sets the
 * cell width, its corner rounding and then its image, in that order. An image comes from a cached
 * file in the materials directory when that file exists. Otherwise it is produced on the IO
 * dispatcher, shown on the main thread and then written to that file. setDuration does not notify
 * the adapter, so call it before setItems or before another refresh.
 */
package com.ixsatix.video.clip.template.view.panel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.service.MediaService
import com.ixsatix.video.databinding.ItemTimeAdjustBinding
import java.io.File
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixsatix.video.clip.template.vo.VideoItem

class TimeAdjustAdapter(
    val fragment: Fragment
) : RecyclerView.Adapter<TimeAdjustAdapter.VH>() {

    companion object {
        val defaultItemWidth: Int = DensityUtils.dp(48)
    }

    private val items = mutableListOf<VideoItem>()

    private var itemWidth = defaultItemWidth

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemTimeAdjustBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.updateItemWidth(position)
        holder.updateFrameEdges(position)
        holder.bind(items[position])
    }

    fun setItems(paths: List<VideoItem>) {
        items.clear()
        items.addAll(paths)
        notifyDataSetChanged()
    }

    // The last item's width is scaled so that 2000 ms fill the default width
    fun setDuration(duration: Long) {
        // For example, with a default width of 144 px, 500 ms gives ceil(500 / 2000 * 144) = 36
        // px. A duration of zero keeps the default width.
        itemWidth = if (duration != 0L) {
            (ceil(duration.toDouble() / 2000 * defaultItemWidth).toInt())
        } else {
            defaultItemWidth
        }
    }

    inner class VH(
        val binding: ItemTimeAdjustBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private var boundItem: VideoItem? = null

        init {
            binding.ivFrame.innerStroke = false
        }

        fun updateItemWidth(position: Int) {
            // Every other cell is reset to the default width because holders are recycled and one
            // may still carry the stretched width from the last position.
            if (itemWidth != defaultItemWidth && position == itemCount - 1) {
                itemView.layoutParams.width = itemWidth
            } else {
                if (itemView.layoutParams.width != defaultItemWidth) {
                    itemView.layoutParams.width = defaultItemWidth
                }
            }
        }

        fun updateFrameEdges(position: Int) {
            // The first and last cells get different corner settings, and middle cells get none.
            // The reset is needed because holders are reused.
            if (position == 0) {
                binding.ivFrame.setCornerRadius(9, DensityUtils.dp(3).toFloat())
            } else if (position == itemCount - 1) {
                binding.ivFrame.setCornerRadius(6, DensityUtils.dp(3).toFloat())
            } else {
                binding.ivFrame.setCornerRadius(0)
            }
        }

        private fun decodeSampled(vo: VideoItem): Bitmap? {
            val options = BitmapFactory.Options()
            var (width, height) = vo.width to vo.height
            options.inJustDecodeBounds = false

            var sampleSize = 1
            // The sample size doubles until both sides fit in the default width. For 1920x1080 and
            // 144 px it stops at 16 (120x67).
            while (((width / sampleSize) > defaultItemWidth || height / sampleSize > defaultItemWidth)) {
                sampleSize *= 2
            }

            // Halving the size keeps the decode at least the default width, so 16 becomes 8 and
            // gives 240x135. An image that already fits gets 0, which BitmapFactory treats as 1.
            options.inSampleSize = sampleSize / 2

            return BitmapFactory.decodeFile(vo.path, options)
        }

        private suspend fun loadThumbnail(vo: VideoItem, relativeTime: Long): Bitmap? {
            // The smaller ratio is used so the shorter side still covers the cell. For 1920x1080
            // and 144 px this is min(13.3, 7.5) = 7.5, which rounds to 8.
            val ratio = min(vo.width / defaultItemWidth.toFloat(), vo.height / defaultItemWidth.toFloat())
            val sampleSize = max(ratio, 1f).roundToInt()
            return MediaService.getFrameAtTime(vo.path, relativeTime, sampleSize)
        }

        fun bind(vo: VideoItem) {
            boundItem = vo
            // Type 4 items and items with an empty path show the placeholder drawable and skip all
            // loading.
            if (vo.type == 4 || vo.path.isEmpty()) {
                Glide.with(fragment).load(R.drawable.template_track_video_placehold)
                    .centerCrop()
                    .into(binding.ivFrame)
                return
            }

            // The item's duration is passed as the frame time to extract.
            val relativeTime = vo.duration
            val file = File(Config.getMaterialsDir(), vo.fileName)

            if (!FileUtils.isFileExists(file.absolutePath)) {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    val result = if (vo.type == 1) decodeSampled(vo) else loadThumbnail(vo, relativeTime)

                    withContext(Dispatchers.Main) {
                        // The holder may have been rebound while the load ran, so a result for an
                        // older item is dropped.
                        if (boundItem === vo) {
                            Glide.with(fragment).load(result).centerCrop().into(binding.ivFrame)
                        }
                    }

                    // The file is saved after the image is displayed and still on the IO thread,
                    // so a failed decode (null) leaves no cache file.
                    result?.run {
                        // Cache the thumbnail so later binds load it from disk
                        FileUtils.saveBitmapWithQuality(this, file.absolutePath, 100)
                    }
                }
            } else {
                Glide.with(fragment).load(file.absoluteFile).centerCrop().into(binding.ivFrame)
            }
        }
    }
}
