/*
 * Lets the user pick a job from a three-column grid of guide jobs fetched from the server, then
 * saves the choice and moves on. onCreate sets the layout, the grid, the click handlers and then
 * starts the fetch. The adapter is attached only after jobs arrive. Pressing Next with no
 * selection shows a toast. With a selection, the job is saved, the user profile is reloaded, a
 * JobChangedEvent may be posted, the fresh profile is stored, and either RecommendActivity or
 * JobBoardsActivity opens before this screen finishes. The adapter's selection callback recolors
 * the Next button.
 */
package com.huaban.android.modules.job

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBJob
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.JobApi
import com.huaban.android.common.Services.api.UserAPI
import com.huaban.android.events.JobChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.recommend.RecommendActivity
import kotlinx.android.synthetic.main.activity_job.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor

class JobActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job)
        setupRecyclerView()
        bindClickListeners()
        loadGuideJobs()
    }

    private fun setupRecyclerView() {

        // Three columns per row.
        mJobRV.setLayoutManager(GridLayoutManager(this, 3))
    }

    /**
     * If the response has no body or no jobs, the adapter is never attached and the grid stays
     * empty.
     */
    private fun loadGuideJobs() {
        (HBServiceGenerator.createService(JobApi::class.java).fetchGuideJobs()
                .enqueueWithBlock { _, response ->
                    response?.body()?.let { guide ->
                        guide.jobs?.let { jobs ->
                            adapter.jobs = jobs
                            mJobRV.adapter = adapter
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    private fun bindClickListeners() {
        // 下一步
        mNext.setOnClickListener(::handleNextClick)
        // 返回按钮
        mNavigationIcon.setOnClickListener(::handleBackClick)
    }

    // region Click handler

    /**
     * 处理 next 按钮的点击
     */
    private fun handleNextClick(v: View) {
        // The selection state is owned by the adapter, which sets it as cells are tapped.
        adapter.selectedJob?.let {
            updateUserJob(it)

        } ?: run {
            val toast = Toast.makeText(this, R.string.recommend_job_toast_empty, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * 处理 back 按钮的点击
     */
    private fun handleBackClick(v: View) {
        // Leaves without saving anything.
        finish()
    }

    // endregion

    private fun updateUserJob(job: HBJob) {
        (HBServiceGenerator.createService(JobApi::class.java)
                .updateUserJobInfo(job.id, job.name)
                .enqueueWithBlock { t, _ ->
                    if (t == null) {
                        (HBServiceGenerator.createService(UserAPI::class.java)
                                .fetchUserInfoByUserId(HBAuthManager.sharedManager().currentUser().userId)
                                .enqueueWithBlock { tt, response ->
                                    val jobChanged = HBAuthManager.sharedManager().currentUser().extra?.jobId != job.id
                                    // 如果职业有变化，则发送 event
                                    if (jobChanged) {
                                        // This chain runs only when updateUserJobInfo finished
                                        // without a throwable; otherwise nothing happens and the
                                        // screen stays open. The comparison uses the cached user
                                        // read before the refreshed profile is stored below. The
                                        // event is posted even when the profile fetch failed.
                                        EventBus.getDefault().post(JobChangedEvent(job.id))
                                    }
                                    // 刷新用户信息
                                    if (!isFinishing && tt == null && response?.body() != null) {
                                        // The profile is replaced only while the activity is still
                                        // alive and the fetch returned a body.
                                        HBAuthManager.sharedManager().setCurrentUser(response.body())
                                    }
                                    // 跳转
                                    if (job.isOtherJob) {
                                        // This reads the refreshed profile if it was just stored,
                                        // otherwise the cached one. For an "other" job with
                                        // existing follows, the screen simply finishes.
                                        if (HBAuthManager.sharedManager().currentUser().followingCount == 0) { // 未关注任何人时跳转推荐页
                                            startActivity(Intent(this, RecommendActivity::class.java))
                                        } // 其他情况直接关闭
                                    } else {
                                        Intent(this, JobBoardsActivity::class.java).let {
                                            // JobBoardsActivity receives the chosen job's id under
                                            // the "jobId" extra.
                                            it.putExtra("jobId", job.id)
                                            startActivity(it)
                                        }
                                    }
                                    // Runs in every branch, including after a failed profile
                                    // fetch, so Next always closes the screen once the job update
                                    // succeeds.
                                    finish()
                                })
                    }
                })
    }

    /**
     * Built lazily on first use. The callback receives whether any job is now selected: keyred
     * when one is, ge_0 when none is.
     */
    private val adapter: JobAdapter by lazy {
        JobAdapter { isSelectedItem ->
            val textColorRes = if (isSelectedItem) R.color.keyred else R.color.ge_0
            mNext.backgroundColor = resources.getColor(textColorRes)
        }
    }
}
