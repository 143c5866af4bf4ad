/*
 * Backs the job grid. It holds the job list and a single selection (selectedJob,
 * selectedPosition), binds each cell's name, icon and highlight, and after every tap tells the
 * constructor callback whether a selection exists. Tapping a new cell refreshes the previously
 * selected cell so only one stays highlighted. Tapping the selected cell clears the selection.
 */
package com.huaban.android.modules.job

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBJob
import com.huaban.android.vendors.loadJobIconImage

/**
 * Description: Job 网格列表
 */
class JobAdapter(val selectedItemChangedBlock: (isSelectedItem: Boolean) -> Unit) : RecyclerView.Adapter<JobAdapter.JobVH>() {

    /**
     * Assigning a new list does not notify the adapter; the owner must call notifyDataSetChanged
     * afterwards.
     */
    var jobs: List<HBJob> = mutableListOf()

    override fun getItemCount(): Int {
        return jobs.size
    }

    override fun onBindViewHolder(holder: JobVH, position: Int) {
        val item = jobs[position]

        // Uses HBJob's equals to decide whether this cell is the current selection.
        val isSelectedItem = (item == selectedJob)

        holder.showData(item)
        holder.showSelected(isSelectedItem)
        holder.itemView.setOnClickListener {
            handleItemClick(item, holder, position)
        }
    }

    // region ViewHolder

    private fun handleItemClick(item: HBJob, holder: JobVH, position: Int) {
        // Deselecting leaves selectedPosition unchanged, so the next selection also rebinds that
        // old cell.
        if (item == selectedJob) {
            selectedJob = null
            holder.showSelected(false)
        } else {
            // Example: cell 1 is selected and cell 4 is tapped. selectedPosition becomes 4 and
            // cell 1 is notified. Its rebind runs on a later layout pass, after selectedJob is set
            // to cell 4's job, so cell 1 loses its highlight.
            val tmpSelectedPosition = selectedPosition
            selectedPosition = position
            tmpSelectedPosition?.let { notifyItemChanged(it) }
            selectedJob = item
            holder.showSelected(true)
        }


        selectedItemChangedBlock.invoke(selectedJob != null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobVH {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return JobVH((parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_job_grid, parent, false))
    }

    class JobVH(view: View) : RecyclerView.ViewHolder(view) {

        fun showData(item: HBJob) {
            itemView.findViewById<TextView>(R.id.name).text = item.name
            val iconView = itemView.findViewById<SimpleDraweeView>(R.id.icon)
            iconView.loadJobIconImage(item.id)
        }

        fun showSelected(isSelected: Boolean) {
            // Only the mJobItemBG layout's selected flag changes; the text and icon are left as
            // they are.
            itemView.findViewById<RelativeLayout>(R.id.mJobItemBG).isSelected = isSelected
        }
    }

    // endregion

    var selectedJob: HBJob? = null
    /**
     * Starts as null, so the first selection has no previous cell to refresh.
     */
    var selectedPosition: Int? = null
}
