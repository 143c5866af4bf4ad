/*
 * Shows the user's boards as a pick list with a letter side index, for use inside
 * CreatePinActivity, which it casts to and which holds the fetched boards. On lazy init it
 * registers on the EventBus and fetches the boards. Once they arrive it stores them on the
 * activity, builds the adapter and side bar, and calls updateList. updateList keeps the first
 * RECENT_BOARD_COUNT boards as a recent block and sorts the rest by first letter, using pinyin for
 * Chinese titles. A BoardChangedEvent reruns updateList on the activity's stored list.
 */
package com.huaban.android.modules.board.simple

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.promeg.pinyinhelper.Pinyin
import com.gjiazhe.wavesidebar.WaveSideBar
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBBoardResult
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.views.FixedLinearLayoutManager
import com.malinskiy.superrecyclerview.SuperRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response
import java.util.Locale

/**
 * 简单看板列表
 */
class SimpleBoardListFragment : BaseFragment() {
    /**
     * Stays null when the host does not implement the interface, and board clicks are then
     * ignored.
     */
    private var mOnBoardClickedListener: OnBoardClickedListener? = null
    private var adapter: SimpleBoardAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_simple_board
    }

    @Subscribe
    fun myBoardChanged(event: BoardChangedEvent) {
        updateList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBoardClickedListener) {
            mOnBoardClickedListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onLazyInitView.
        EventBus.getDefault().unregister(this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        val call = HBServiceGenerator.createService(BoardApi::class.java).fetchMyBoards()
        call.enqueueWithBlock { throwable: Throwable?, response: Response<HBBoardResult>? ->
            if (!isAdded) {
                return@enqueueWithBlock
            }
            view!!.findViewById<SuperRecyclerView>(R.id.mRepinBoardList).hideProgress()
            // A failed call or an empty body stops here with no adapter, so later updateList
            // calls, which use adapter?, change nothing.
            val result = response?.body() ?: return@enqueueWithBlock
            val boards = result.boards ?: return@enqueueWithBlock
            // An empty list only shows the toast and is still set up as an empty list.
            if (boards.isEmpty()) {
                Toast.makeText(activity, R.string.please_create_board_first, Toast.LENGTH_SHORT).show()
            }
            (activity as CreatePinActivity).boards = boards
            adapter = SimpleBoardAdapter { board: HBBoard -> if (mOnBoardClickedListener != null) mOnBoardClickedListener!!.onBoardClicked(board) }
            view!!.findViewById<SuperRecyclerView>(R.id.mRepinBoardList).setLayoutManager(FixedLinearLayoutManager(context))
            view!!.findViewById<SuperRecyclerView>(R.id.mRepinBoardList).setAdapter(adapter)
            updateList()
            // mKeyIndexMap holds positions within the sorted block, which comes after the recent
            // rows, so the offset is added. For example, if the first "B" board is at index 3 of
            // the block, the list scrolls to position 3 + 5 = 8. Letters with no boards do
            // nothing.
            view!!.findViewById<WaveSideBar>(R.id.side_bar).setOnSelectIndexItemListener { if (adapter!!.mKeyIndexMap[it] != null) (view!!.findViewById<SuperRecyclerView>(R.id.mRepinBoardList).recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(adapter!!.mKeyIndexMap[it]!! + RECENT_BOARD_COUNT, 0) }
            view!!.findViewById<WaveSideBar>(R.id.side_bar).setIndexItems("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
        }
    }

    private fun updateList() {
        val boards = (activity as CreatePinActivity).boards
        val map: HashMap<String, Int> = HashMap()
        val newBoards: MutableList<BoardItem<HBBoard>> = ArrayList()
        val newBoardList: List<BoardItem<HBBoard>>
        // With RECENT_BOARD_COUNT boards or fewer, every board is shown as recent and the map
        // stays empty, so the side bar never scrolls.
        if (boards.size > RECENT_BOARD_COUNT) {
            val recentList = boards.subList(0, RECENT_BOARD_COUNT).map { BoardItem(it, getString(R.string.recent_collect), '0') }
            val normalBoard = boards.subList(RECENT_BOARD_COUNT, boards.size)
            for (board in normalBoard) {
                var group: Char
                var title: String = board.title
                // '[' follows 'Z', so titles without a letter group sort last and show as "#"
                group = if (!title.isNullOrEmpty() && Pinyin.isChinese(title[0])) {
                    // Only the first character is converted. Its pinyin becomes the sort title,
                    // and the pinyin's first character becomes the group.
                    title = Pinyin.toPinyin(title[0])
                    title[0]
                } else if (!title.isNullOrEmpty() && title.uppercase(Locale.ROOT)[0] <= 'Z' && title.uppercase(Locale.ROOT)[0] >= 'A') {
                    title.uppercase(Locale.ROOT)[0]
                } else {
                    '['
                }
                newBoards.add(BoardItem(board, title, group))
            }
            // The sort is stable, so Chinese titles that share a first character keep their
            // fetched order.
            val groupList = newBoards.sortedWith(compareBy({ it.group }, { it.title }))
            run {
                for ((index, b) in groupList.withIndex()) {
                    val s = if (b.group == '[') {
                        "#"
                    } else {
                        b.group.toString()
                    }
                    // Because groupList is sorted by group, the first index seen for each key is
                    // where that letter's section starts.
                    if (!map.containsKey(s)) {
                        map[s] = index
                    }
                }
            }
            newBoardList = recentList.plus(groupList)
        } else {
            newBoardList = boards.map { BoardItem(it, getString(R.string.recent_collect), '0') }
        }
        // The adapter is still null until the fetch completes, so an earlier event only builds
        // lists and discards them.
        adapter?.mBoardList = newBoardList
        adapter?.mKeyIndexMap = map
        adapter?.notifyDataSetChanged()
    }

    interface OnBoardClickedListener {
        fun onBoardClicked(board: HBBoard)
        fun onAddBoardClicked()
    }

    companion object {
        /**
         * The number of leading boards from the fetched list that are shown unsorted under the
         * recent label.
         */
        val RECENT_BOARD_COUNT = 5
        fun newInstance(): SimpleBoardListFragment {
            return SimpleBoardListFragment()
        }
    }
}
