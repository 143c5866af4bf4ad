/*
 * Supplies exactly one header row to a RecyclerView; the holder wraps a freshly inflated header
 * layout and nothing is bound to it, so the row shows only what the layout itself contains.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.databinding.ItemTargetDurationHeaderBinding

class DurationHeaderAdapter : RecyclerView.Adapter<DurationHeaderAdapter.VH>() {

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            ItemTargetDurationHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root
        )
    }

    /**
     * Left empty because the single row has no per-position data.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {

    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val view: View = itemView
    }
}
