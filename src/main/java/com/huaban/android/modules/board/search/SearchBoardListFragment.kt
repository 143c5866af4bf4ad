/*
 * Shows the board picker of the pin creation screen: a grouped list of the host activity's boards
 * with an A–Z/# side index, plus a search list that a text watcher shows while a query is typed.
 * The first lazy init registers on EventBus, wires up the search list and builds the grouped list,
 * and each BoardChangedEvent rebuilds that list. Boards come from CreatePinActivity, so any other
 * host makes the casts fail. Clicks in either list go to the host when it implements the board
 * click listener.
 */
package com.huaban.android.modules.board.search

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.promeg.pinyinhelper.Pinyin
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.modules.board.simple.BoardItem
import com.huaban.android.modules.board.simple.SimpleBoardAdapter
import com.huaban.android.modules.board.simple.SimpleBoardListFragment
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.views.FixedLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_search_board.*
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchBoardListFragment : BaseFragment() {

    /**
     * Set only when the host implements the listener; both adapters' click lambdas call it only
     * when it is non-null.
     */
    private var mOnBoardClickedListener: SimpleBoardListFragment.OnBoardClickedListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_search_board

    /**
     * Rebuilds the grouped list from the activity's current boards whenever a board change is
     * posted.
     */
    @Subscribe
    fun myBoardChanged(event: BoardChangedEvent) {
        Log.e("myBoardChanged", "myBoardChanged")
        updateList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SimpleBoardListFragment.OnBoardClickedListener) {
            mOnBoardClickedListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onLazyInitView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs once, when the fragment first becomes visible; the keyboard opens on the search field
     * at the end.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        val activity = activity as CreatePinActivity
        val boards = activity.boards
        mSearchBoardList.layoutManager = FixedLinearLayoutManager(context)

        tv_cancel.setOnClickListener {
            (requireActivity() as CreatePinActivity).onLeftBtnClicked()
        }

        // The search adapter gets the same board list, and the text watcher narrows it by setting
        // searchWord.
        val adapter = SearchBoardAdapter({ hbBoard: HBBoard -> if (null != mOnBoardClickedListener) mOnBoardClickedListener!!.onBoardClicked(hbBoard) }, boards)
        mSearchBoardList.adapter = adapter

        mBoardSearchEt.addTextChangedListener(SearchBoardTextWatcher(adapter, this))

        updateList()

        showSoftInput(mBoardSearchEt)
    }

    /**
     * A new SimpleBoardAdapter and keyIndexMap are built on every call; when there are no more
     * boards than RECENT_BOARD_COUNT, the map stays empty, so side bar taps scroll nowhere.
     */
    private fun updateList() {
        val activity = activity as CreatePinActivity
        val recentCollectedBoards = activity.boards
        val boardItems: List<BoardItem<HBBoard>>
        val keyIndexMap: HashMap<String, Int> = HashMap()
        // With RECENT_BOARD_COUNT of N and N+3 boards, the first N go to the recent group keyed
        // '0' and the other 3 are grouped by initial letter.
        if (recentCollectedBoards.size > SimpleBoardListFragment.RECENT_BOARD_COUNT) { //需要加入常用收集的分组
            val listRecent: MutableList<BoardItem<HBBoard>> = ArrayList()
            for (board in recentCollectedBoards.subList(0, SimpleBoardListFragment.RECENT_BOARD_COUNT)) {
                listRecent.add(BoardItem(board, getString(R.string.recent_collect), '0'))
            }

            val leftBoards = recentCollectedBoards.subList(SimpleBoardListFragment.RECENT_BOARD_COUNT, recentCollectedBoards.size)
            var tempBoardItems: MutableList<BoardItem<HBBoard>> = ArrayList()
            for (leftBoard in leftBoards) {
                val titleKey: String
                val firstKey: Char
                val title = leftBoard.title
                // A Chinese first character is keyed by its pinyin, and the group is that pinyin's
                // first character; for example, pinyin "HUA" gives 'H'.
                if (!title.isNullOrEmpty() && Pinyin.isChinese(title[0])) { //汉字转拼音首字母
                    titleKey = Pinyin.toPinyin(title[0])
                    firstKey = titleKey[0]
                } else {
                    // Other titles keep their full text as the title key; the group is the
                    // uppercased first letter when it is A–Z, else '['. For example, "apple" gives
                    // 'A', and "3D" or an empty title gives '['.
                    titleKey = title
                    firstKey = if (!title.isNullOrEmpty()) {
                        val toUpperCase = title.uppercase(Locale.ROOT)
                        if (toUpperCase[0] <= 'Z' && toUpperCase[0] >= 'A') toUpperCase[0] else '['
                    } else
                        '['
                }
                tempBoardItems.add(BoardItem(leftBoard, titleKey, firstKey))
            }
            // '[' comes right after 'Z' in char order, so sorting by group and then title key puts
            // the '#' boards last, matching the side bar's final '#'.
            tempBoardItems = ArrayList(tempBoardItems.sortedWith(compareBy(GroupKeySelector, TitleKeySelector)))
            // Records the first index of each group within the sorted items; sorted groups A, A, B
            // give A→0 and B→2.
            val listIterator = tempBoardItems.listIterator()
            while (listIterator.hasNext()) {
                val index = listIterator.nextIndex()
                val group_ = listIterator.next().group
                val group = if (group_ == '[') "#" else group_.toString()
                if (!keyIndexMap.containsKey(group)) {
                    keyIndexMap[group] = index
                }
            }
            // Recent boards stay first in their original order, ahead of the sorted ones.
            boardItems = listRecent + tempBoardItems
        } else { // 没有足够board判断出最近收集，全部按照最近收集分组展示
            boardItems = recentCollectedBoards.map { BoardItem(it, getString(R.string.recent_collect), '0') }
        }
        val adapter = SimpleBoardAdapter({ hbBoard: HBBoard -> if (null != mOnBoardClickedListener) mOnBoardClickedListener!!.onBoardClicked(hbBoard) })
        mRepinBoardList.adapter = adapter
        adapter.mBoardList = boardItems
        adapter.mKeyIndexMap = keyIndexMap
        adapter.notifyDataSetChanged()
        side_bar.setOnSelectIndexItemListener { position ->
            val selectedIndex = adapter.mKeyIndexMap[position]
            if (null != selectedIndex) {
                val layoutManager = mRepinBoardList.recyclerView.layoutManager as LinearLayoutManager
                // keyIndexMap indexes only the sorted items, so RECENT_BOARD_COUNT is added to
                // skip the recent group.
                layoutManager.scrollToPositionWithOffset(selectedIndex + SimpleBoardListFragment.RECENT_BOARD_COUNT, 0)
            }
        }
        // These labels match the map keys, with '#' standing for the '[' group.
        side_bar.setIndexItems("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
        mRepinBoardList.layoutManager = FixedLinearLayoutManager(context)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with showSoftInput in onLazyInitView.
        hideSoftInput()
    }

    companion object {
        fun newInstance(): SearchBoardListFragment {
            return SearchBoardListFragment()
        }
    }
}
