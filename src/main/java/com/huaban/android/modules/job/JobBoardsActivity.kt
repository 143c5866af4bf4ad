/*
 * Shows the boards linked to a job. On creation it builds a grid list and wires two buttons, then
 * reads the job id from the intent and fetches that job's boards. It asks the server to follow all
 * of them and shows the list once that follow call returns, whatever its result. The steps chain
 * through callbacks, from loadJobBoards to followBoards2 to showBoards. Leaving by the navigation
 * icon or by back opens JobActivity, while the next button only closes this screen.
 */
package com.huaban.android.modules.job

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.FollowBoardsEvent
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.boards.BoardAdapter
import com.huaban.android.views.GridSpacingItemDecoration
import com.malinskiy.superrecyclerview.SuperRecyclerView
import org.greenrobot.eventbus.EventBus

class JobBoardsActivity : BaseActivity() {
    private val boardAdapter: BoardAdapter by lazy {
        BoardAdapter(
            fragment = null,
            source = BoardSource.OUT_USER,
            isFromCurrentUserLikeList = true
        )
    }

    private fun loadJobBoards() {
        // A missing "jobId" extra reads as 0L, so the screen closes without sending any request.
        val jobId = intent.getLongExtra("jobId", 0L)
        if (jobId == 0L) {
            finish()
            return;
        }
        val call = HBServiceGenerator.createService(BoardApi::class.java).fetchJobBoards(jobId)
        // If the response or its boards is null, no follow request is made and the list never gets
        // an adapter.
        call.enqueueWithBlock { _, response ->
            response?.body()?.boards?.let { followBoards2(it) }
        }
    }

    private fun followBoards2(list: List<HBBoard>) {
        // Every board id goes into one array, so a single request follows them all.
        val ls = list.map { it.boardId }.toLongArray()
        val call = HBServiceGenerator.createService(BoardApi::class.java).followBoards(ls)
        call.enqueueWithBlock { e,_ ->
            if (e == null) {
                list.forEach {
                    it.setIsFollowing(true)
                }
                EventBus.getDefault().post(FollowBoardsEvent())
            }
            showBoards(list)
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.mNext).setOnClickListener { onNextClick(this, it) }
        findViewById<ImageView>(R.id.mNavigationIcon).setOnClickListener { onNavigationClick(this, it) }
    }

    private fun setupBoardsList() {
        // The span count comes from resources, so the number of columns can differ by
        // configuration.
        val spanCount = resources.getInteger(R.integer.boards_span_count)
        findViewById<SuperRecyclerView>(R.id.mBoardsRV).setLayoutManager(GridLayoutManager(this, spanCount))
        findViewById<SuperRecyclerView>(R.id.mBoardsRV).addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                resources.getDimension(R.dimen.boards_item_spacing).toInt(), true
            )
        )
    }

    internal fun showBoards(list: List<HBBoard>) {
        // The adapter is attached only after its items are set, not during list setup.
        boardAdapter.setItems(list)
        findViewById<SuperRecyclerView>(R.id.mBoardsRV).setAdapter(boardAdapter)
    }

    companion object {
        private fun onNextClick(activity: JobBoardsActivity, view: View) {
            activity.finish()
        }

        private fun onNavigationClick(activity: JobBoardsActivity, view: View) {
            activity.startActivity(Intent(activity, JobActivity::class.java))
            activity.finish()
        }
    }

    override fun onBackPressedSupport() {
        // Opens JobActivity first, then the default back handling closes this screen.
        startActivity(Intent(this, JobActivity::class.java))
        super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_board)
        // The layout manager and spacing are set before loading starts, so they are in place when
        // the boards arrive.
        setupBoardsList()
        bindClickListeners()
        loadJobBoards()
    }

}
