/*
 * Lets the user select boards belonging to one collection, then either remove them from it or hand
 * them to a move screen. The collection is parsed from the fragment arguments, and the owner's
 * boards are fetched and filtered down to that collection before they fill the adapter. The
 * adapter reports each selection change back through a callback, which restyles the select-all
 * checkbox, the action buttons and the toolbar title. The toolbar must exist before that callback
 * runs. A confirmed removal sends the collection back with only the unselected boards, then
 * fetches the list again.
 */
package com.huaban.android.modules.collection.manage

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCreateCollection
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar

import kotlinx.android.synthetic.main.fragment_collection_manager.*
import org.greenrobot.eventbus.EventBus

class CollectionBoardsManageFragment : BaseFragment() {

    /**
     * Parsed on first use; requireArguments throws if the fragment was built without arguments, so
     * instances should come from newInstance.
     */
    private val mCollection by lazy {
        Gson().fromJson<HBCollection>(requireArguments().getString(KEY_COLLECTION_JSON), HBCollection::class.java)
    }

    private val mCollectionAPI by lazy { HBServiceGenerator.createService(CollectionService::class.java) }
    private val mBoardAPI by lazy { HBServiceGenerator.createService(BoardApi::class.java) }
    private val mAdapter by lazy { CollectionBoardManageAdapterAdapter() }

    /**
     * Kept so the selection callback can retitle the toolbar; the safe calls leave the title
     * unchanged if the toolbar has not been inserted yet.
     */
    private var mToolbar: Toolbar? = null

    /**
     * Chooses one of three looks from the selected count against the adapter's item count. For
     * example, with 5 boards, 0 selected gives the empty checkbox and the plain title; 2 selected
     * gives the mixed checkbox and a title showing 2; 5 selected gives the checked box.
     */
    private val mOnSelectedBoardChanged : (ArrayList<Long>) -> Unit = { ids ->
        val gray20Color = resources.getColor(R.color.g_20)
        val gray40Color = resources.getColor(R.color.g_40)
        val whiteColor = resources.getColor(R.color.white)

        val mCollectionRemoveBackground = resources.getDrawable(R.drawable.textview_board_manage_remove)
        val mCollectionMoveBackground = resources.getDrawable(R.drawable.textview_board_manage_move_enable)

        if (ids.size == 0) {
            // 啥也没选
            mCollectionManageCheckboxText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_checkbox_off), null, null, null)

            // With nothing selected, both action labels are dimmed to a quarter opacity.
            mCollectionManageRemoveText.setTextColor(gray20Color)
            mCollectionManageMoveText.setTextColor(gray20Color)
            mCollectionManageRemoveText.alpha = 0.25.toFloat()
            mCollectionManageMoveText.alpha = 0.25.toFloat()

            mCollectionManageMove.background = mCollectionRemoveBackground
            mCollectionManageRemove.background = mCollectionRemoveBackground
            mToolbar?.title = getString(R.string.collection_manager_boards_title)
        } else if (ids.size < mAdapter.items.size) {
            // 有选中的但是不是全选了
            mCollectionManageCheckboxText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_checkbox_mix), null, null, null)

            // Any selection restores full opacity and brighter colours for the remove and move
            // labels.
            mCollectionManageRemoveText.setTextColor(gray40Color)
            mCollectionManageMoveText.setTextColor(whiteColor)
            mCollectionManageRemoveText.alpha = 1.toFloat()
            mCollectionManageMoveText.alpha = 1.toFloat()

            mCollectionManageMove.background = mCollectionMoveBackground
            mCollectionManageRemove.background = mCollectionRemoveBackground
            mToolbar?.title = getString(R.string.collection_manager_boards_count_title, ids.size)
        } else {
            // 全选了
            mCollectionManageCheckboxText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_checkbox_on), null, null, null)

            mCollectionManageRemoveText.setTextColor(gray40Color)
            mCollectionManageMoveText.setTextColor(whiteColor)
            mCollectionManageRemoveText.alpha = 1.toFloat()
            mCollectionManageMoveText.alpha = 1.toFloat()

            mCollectionManageMove.background = mCollectionMoveBackground
            mCollectionManageRemove.background = mCollectionRemoveBackground
            mToolbar?.title = getString(R.string.collection_manager_boards_count_title, ids.size)
        }
    }


    private fun addToolbar() {
        // The returned toolbar is stored so the selection callback can update its title.
        mToolbar = mCollectionManageRootView.insertToolbar(requireActivity(), getString(R.string.collection_manager_boards_title), drawableId = R.drawable.ic_close)
    }

    private fun bindEvents() {
        // Works as a toggle: an empty or partial selection becomes a full selection, and a full
        // selection is cleared.
        mCollectionManageCheckboxText.setOnClickListener {
            val selectedList = mAdapter.getSelectedBoardList()

            if (selectedList.size == 0) {
               mAdapter.setSelectedBoardIdList(mAdapter.items.map {
                   it.boardId
               })
            } else if (selectedList.size < mAdapter.itemCount) {
                mAdapter.setSelectedBoardIdList(mAdapter.items.map {
                    it.boardId
                })
            } else {
                mAdapter.setSelectedBoardIdList(mutableListOf())
            }
        }

        // Taps are ignored with an empty selection; removal only happens after the dialog's
        // positive button is pressed.
        mCollectionManageRemove.setOnClickListener {
            val selectedList = mAdapter.getSelectedBoardList()
            if (selectedList.size == 0) return@setOnClickListener
            MaterialDialog.Builder(requireContext())
                    .title(getString(R.string.collection_manager_boards_delete_confirm))
                    .content(getString(R.string.collection_manager_boards_delete_tip))
                    .positiveText(getString(R.string.common_delete))
                    .onPositive { dialog, action -> updateCollectionBoards() }
                    .negativeText(getString(R.string.common_cancel))
                    .show()
        }

        mCollectionManageMove.setOnClickListener {
            val selectedList = mAdapter.getSelectedBoardList()
            if (selectedList.size == 0) return@setOnClickListener
            // Passes the selected board ids as a comma-separated string, the collection id, and
            // this fragment.
            CollectionBoardsManageMoveFragment.start(selectedList.joinToString(","), mCollection.collectionId, this)
        }
    }

    private fun fetchAllBoards() {
        // Fetches every board of the collection's owner; the list is narrowed to this collection
        // below.
        val call = mBoardAPI.fetchAllBoards(mCollection.userId)
        // 获取画板列表
        call.enqueueWithBlock { _, response ->
            var validateSuccess = false
            // Each check leaves the block early, so validateSuccess stays false if the response,
            // its body or its board list is null.
            run {
                if (response == null) return@run
                if (response.body() == null) return@run
                if (response.body()!!.boards == null) return@run
                validateSuccess = true
            }

            if (!validateSuccess) {
                Toast.makeText(requireContext(), "获取画板列表失败", Toast.LENGTH_SHORT).show()
                return@enqueueWithBlock
            }

            val boards = response!!.body()!!.boards

            // 移除不是当前画集下的画板
            val finalBoards = mutableListOf<HBBoard>()
            for (board in boards) {
                // Boards with no extra, or whose extra points at another collection, are dropped.
                if (board.extra != null && board.extra.collectionId == mCollection.collectionId) {
                    finalBoards += board
                }
            }
            mAdapter.items = finalBoards

            // Runs on every fetch, including the refetch after a save, so the list gets a fresh
            // layout manager each time.
            mCollectionManageList.layoutManager = LinearLayoutManager(context)
            // Set before the adapter is attached, so selection changes reach the callback from the
            // start.
            mAdapter.onSelectedBoardChanged = mOnSelectedBoardChanged
            mCollectionManageList.adapter = mAdapter
        }
    }

    /**
     * Removes boards by keeping the rest: the collection is sent back with only the unselected
     * board ids as its full board list. For example, boards 1, 2 and 3 with 2 selected send "1,3".
     */
    private fun updateCollectionBoards() {
        val unSelectedList = mutableListOf<Long>()
        val selectedList = mAdapter.getSelectedBoardList()

        // 计算出没选中的 Board
        for (board in mAdapter.items) {
            // Checks every selected id for each board, so the cost grows with boards times
            // selections.
            var shouldInsert = true
            for (boardId in selectedList) {
                if (boardId == board.boardId) {
                    shouldInsert = false
                }
            }

            if (shouldInsert) {
                unSelectedList += board.boardId
            }
        }

        val boardsIds = unSelectedList.joinToString(",")
        // Keeps the collection's current title, description and seq, so only the board list
        // changes.
        val collection = HBCreateCollection(mCollection.title, mCollection.description, boardsIds, mCollection.seq)
        val call = mCollectionAPI.updateCollection(collection, mCollection.collectionId)
        call.enqueueWithBlock { throwable, response ->
            if (throwable == null) {
                Toast.makeText(requireContext(), "保存成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(CollectionChangedEvent(mCollection, false))
                fetchAllBoards()
            }
        }
    }

    companion object {

        fun newInstance(collectionJSON: String): CollectionBoardsManageFragment {
            val fragment = CollectionBoardsManageFragment()
            val args = Bundle()
            args.putString(KEY_COLLECTION_JSON, collectionJSON)
            fragment.arguments = args
            return fragment
        }

        private const val KEY_COLLECTION_JSON = "key_collection"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection_manager
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The toolbar is inserted first so mToolbar is set before any selection callback fires.
        addToolbar()
        fetchAllBoards()
        bindEvents()
    }
}
