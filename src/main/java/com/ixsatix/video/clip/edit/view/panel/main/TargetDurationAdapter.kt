/*
 * Shows a row of selectable target durations, given in seconds, as equal-width cards labelled like
 * 15s or 5min. The owner fills it with submitList, then calls updateItemWidth, and highlights one
 * entry with selectIndex. A tap reports the adapter position and the duration in milliseconds
 * through the callback from setTimeAction.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.databinding.ItemTargetDurationBinding

/**
 * 目标时长适配器
 */
class TargetDurationAdapter : RecyclerView.Adapter<TargetDurationAdapter.VH>() {

    private val durations = ArrayList<Int>()
    private var itemWidth = DensityUtils.dp(50)
    /**
     * -1 means no row is highlighted; bind compares each position against this value.
     */
    private var selectedIndex = -1

    private var timeAction: ((position: Int, time: Long) -> Unit)? = null

    init {
        setHasStableIds(true)
    }

    fun updateItemWidth() {
        if (durations.isEmpty()) {
            return
        }
        // Takes 18 and 76 dp off the screen width, splits the rest evenly among the durations,
        // then takes 6 dp off each share; with five entries and 800 left, each share is 160 less
        // dp(6). Integer division drops any remainder.
        itemWidth = (Screen.width - DensityUtils.dp(18) - DensityUtils.dp(76)) / durations.size - DensityUtils.dp(6)
    }

    fun selectIndex(index: Int) {
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index
        // Redraws every row, because both the previously highlighted row and the new one change.
        notifyDataSetChanged()
    }

    fun submitList(times: List<Int>) {
        durations.clear()
        durations.addAll(times)
        notifyDataSetChanged()
    }

    fun setTimeAction(action: (position: Int, time: Long) -> Unit) {
        timeAction = action
    }

    override fun getItemCount() = durations.size

    override fun getItemId(position: Int): Long {
        return durations[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemTargetDurationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    inner class VH(private val binding: ItemTargetDurationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.let {
                val params = it.layoutParams
                // The width is fixed once per holder here, so a later updateItemWidth only reaches
                // holders created after it.
                params.width = itemWidth
                it.layoutParams = params
            }

            binding.root.setOnClickListener {
                // bindingAdapterPosition counts within this adapter, not the whole concatenated
                // list, and getOrNull turns a holder without a position into a no-op.
                val item = durations.getOrNull(bindingAdapterPosition)
                if (item != null) {
                    timeAction?.invoke(bindingAdapterPosition, item * 1000L)
                }
            }
        }

        fun bind(position: Int) {
            val item = durations[position]

            binding.tvTime.text = formatDuration(item)
            if (position == selectedIndex) {
                binding.cardView.setCardBackgroundColor(Color.parseColor("#F0F6FF"))
                binding.tvTime.setTextColor(ContextCompat.getColor(binding.root.context, R.color.blue_2254f))
            } else {
                binding.cardView.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.color_F6F7F9))
                binding.tvTime.setTextColor(ContextCompat.getColor(binding.root.context, R.color.black_33383E))
            }
        }

        /**
         * 格式化时间
         */
        private fun formatDuration(time: Int): String {
            // Integer division truncates: 60 gives 60s, 90 gives 1min and 300 gives 5min.
            return if (time <= 60) "${time}s" else "${time / 60}min"
        }
    }
}
