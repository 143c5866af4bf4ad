/*
 * Backs the job list. Each row shows a job name and a check mark on the selected position.
 * Clicking a row moves the selection, reports the job through clickedListener and redraws every
 * row. The selected "其他" row also reveals an edit field, whose text is kept in
 * JobNameHolder.jobName, where SettingsJobActivity reads it on save. setJobs has to run before
 * setJob, because setJob searches the current list.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBJob

class SettingsJobsAdapter(
    val context: Context,
    clickedListener: ((HBJob) -> Unit)?
) : RecyclerView.Adapter<SettingsJobsAdapter.JobsViewHolder>() {

    private var jobs: List<HBJob> = emptyList()
    val clickedListener: ((HBJob) -> Unit)?
    var mSelectedPosition: Int = 0
        set

    /**
     * Stores name as the custom job name first, even when jobId is null. Every job with a matching
     * id is selected and reported, so with duplicate ids the last match stays selected.
     */
    fun setJob(jobId: Long?, name: String?) {
        JobNameHolder.jobName = name
        jobId ?: return
        mData.forEachIndexed { index, job ->
            if (job.id == jobId) {
                this.mSelectedPosition = index
                clickedListener?.invoke(job)
            }
        }
    }

    var mData: List<HBJob>
        get() = jobs
        set(jobs) {
            this.jobs = jobs
        }

    fun setJobs(data: List<HBJob>) {
        this.jobs = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: JobsViewHolder, position: Int) {
        holder.loadData(jobs[position], mSelectedPosition == position)
        holder.itemView.setOnClickListener(View.OnClickListener { view: View? ->
            mSelectedPosition = position
            clickedListener?.invoke(jobs[position])
            // The whole list is redrawn so the previously selected row loses its check mark.
            notifyDataSetChanged()
        })
    }

    override fun getItemCount(): Int {
        return jobs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobsViewHolder {
        val view =
            (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.item_span_job, parent, false
            )
        return JobsViewHolder(view)
    }

    init {
        this.clickedListener = clickedListener
    }


    class JobsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun loadData(hbJob: HBJob, isSelected: Boolean) {
            (itemView.findViewById<View>(R.id.mSpanCategoryTitle) as TextView).text = hbJob.name
            itemView.findViewById<ImageView>(R.id.iv_select_job)
                .setVisibility(if (isSelected) View.VISIBLE else View.INVISIBLE)

            // The edit field shows only for the selected row named exactly "其他". Prefilling it
            // from JobNameHolder lets a recycled view show the stored text; setText fires the
            // watcher, which writes the same value back.
            if (hbJob.name == "其他" && isSelected) {
                itemView.findViewById<RelativeLayout>(R.id.rl_job).visibility = View.VISIBLE
                (itemView.findViewById<View>(R.id.et_job) as EditText).setText(JobNameHolder.jobName)
            } else {
                // GONE rather than INVISIBLE, so rows without the field take no extra height.
                itemView.findViewById<RelativeLayout>(R.id.rl_job).visibility = View.GONE
            }
        }

        init {
            // keeps the typed custom job name for the "其他" entry; added once, as a holder is
            // bound again and again
            (itemView.findViewById<View>(R.id.et_job) as EditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    JobNameHolder.jobName = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }
}
