/*
 * Lets the user choose a job from a list fetched from the server and saves it to the account.
 * onCreate builds the toolbar, then initData reads the current job from the intent and fetches the
 * list. The adapter's callback stores the chosen row in job. The done menu item runs saveJob,
 * which updates the job on the server, refreshes the cached current user and posts
 * JobChangedEvent. It then returns the job as JSON in the result intent.
 */
package com.huaban.android.modules.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBJob
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.JobApi
import com.huaban.android.common.Services.api.UserAPI
import com.huaban.android.events.JobChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.views.FixedLinearLayoutManager
import com.malinskiy.superrecyclerview.SuperRecyclerView

import org.greenrobot.eventbus.EventBus

class SettingsJobActivity : BaseActivity() {

    companion object {
        const val KEY_JOB = "KEY_JOB"
        const val KEY_JOB_ID = "KEY_JOB_ID"
        val REQUEST_JOB = 0x2022
    }

    private var toolbar: Toolbar? = null
    /**
     * Chosen job. It is null until the adapter reports a click or a match in setJob. On save it is
     * replaced by a copy that carries the final name.
     */
    private var job: HBJob? = null
    private var jobJson: String? = null
    private var jobId: Long? = null

    private fun initData() {
        // Reads -1 when the caller passes no id. setJob then selects a row only if some job has id
        // -1.
        jobId = intent.getLongExtra(KEY_JOB_ID, -1L)
        jobJson = intent.getStringExtra(KEY_JOB)

        val recyclerView = findViewById<SuperRecyclerView>(R.id.rcv_jobs).recyclerView
        recyclerView.setLayoutManager(
            FixedLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        )
        loadGuideJobs()
    }

    private fun loadGuideJobs() {
        HBServiceGenerator.createService(JobApi::class.java)
            .fetchGuideJobs()
            .enqueueWithBlock { _, response ->
                val resp = response?.body() ?: return@enqueueWithBlock
                val jobs = resp.jobs ?: return@enqueueWithBlock
                // The adapter is built only once the list arrives. Its callback is the only place
                // job is set before saving.
                val itemAdapter = SettingsJobsAdapter(this) {
                    job = it
                }
                findViewById<SuperRecyclerView>(R.id.rcv_jobs).adapter =
                    itemAdapter
                itemAdapter.setJobs(jobs)
                // Must follow setJobs, because setJob searches the list just set. A match also
                // invokes the callback, so job is preset from the intent.
                itemAdapter.setJob(jobId, jobJson)
                itemAdapter.notifyDataSetChanged()
            }
    }

    /**
     * setup actionbar menu
     */
    private fun setupToolbar() {
        toolbar = insertToolbar(
            findViewById<LinearLayout>(R.id.mActivityLayoutRoot),
            this@SettingsJobActivity,
            getString(R.string.set_job),
            menuRes = R.menu.menu_done,
            menuItemClickListener = fun(item: MenuItem): Boolean {
                if (item.itemId == R.id.action_done) {
                    saveJob()
                }
                // Returning true marks every menu item as handled, not just the done item.
                return true
            }
        )
    }

    private fun saveJob() {
        val job = this.job
        if (job == null) {
            val toast = Toast.makeText(this, R.string.recommend_job_toast_empty, Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        var jobName = job.name
        // For the other-job entry, the typed name is used. It falls back to the job's own name
        // when the typed name is null or empty.
        if (job.isOtherJob) {
            val name = JobNameHolder.jobName
            jobName = if (name?.isNotEmpty() == true)
                JobNameHolder.jobName
            else
                job.name
        }
        val jobId = job.id
        val enqueue = HBServiceGenerator.createService(JobApi::class.java)
            .updateUserJobInfo(jobId, jobName)
        // Only an error stops here; a response without a body still counts as success.
        enqueue.enqueueWithBlock { errors, _ ->
            if (errors != null) {
                Toast.makeText(this@SettingsJobActivity, R.string.common_editing_edit_failed, Toast.LENGTH_SHORT).show()
                return@enqueueWithBlock
            }
            val fetchUserCall = HBServiceGenerator.createService(UserAPI::class.java)
                .fetchUserInfoByUserId(HBAuthManager.sharedManager().currentUser().userId)
            // The user refresh is best effort: whatever its outcome, job is rebuilt, the event is
            // posted and the activity finishes.
            fetchUserCall.enqueueWithBlock { t, response ->
                val userFromResponse = response?.body()
                // The cached user is replaced only with a real body and no error, and not while
                // the activity is already finishing.
                if (!isFinishing && t == null && userFromResponse != null) {
                    HBAuthManager.sharedManager().setCurrentUser(userFromResponse)
                }

                // The copy keeps id and description but takes the name actually sent, so the
                // caller sees a typed custom name.
                this@SettingsJobActivity.job = HBJob().apply {
                    this.id = job.id
                    this.name = jobName
                    description = job.description
                }
                EventBus.getDefault().post(JobChangedEvent(job.id))
                finishWithJob()
            }
        }


    }

    private fun finishWithJob() {
        val returnIntent = Intent()
        val gson = Gson()
        // Serialised with Gson under KEY_JOB, the same key the incoming job JSON is read from.
        returnIntent.putExtra(KEY_JOB, gson.toJson(job))
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_jobs)
        setupToolbar()
        initData()
    }
}
