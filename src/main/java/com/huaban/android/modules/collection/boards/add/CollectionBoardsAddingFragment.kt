/*
 * Lets the user choose which of a collection owner's boards belong to the collection, and saves
 * the choice. On first view it adds a toolbar and loads the user's boards. It then seeds the
 * adapter with the IDs already in the collection and wires a callback that retitles the toolbar
 * with the change in count. Tapping done sends the selected IDs back as the collection's new board
 * list, announces the change on the event bus and closes the activity.
 */
package com.huaban.android.modules.collection.boards.add

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCreateCollection
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.malinskiy.superrecyclerview.SuperRecyclerView

import org.greenrobot.eventbus.EventBus

class CollectionBoardsAddingFragment : BaseFragment() {
    companion object {
        private const val KEY_COLLECTION_JSON = "key_collection"
        fun newInstance(collectionJSON: String): CollectionBoardsAddingFragment {
            return CollectionBoardsAddingFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_COLLECTION_JSON, collectionJSON)
                }
            }
        }
    }

    /**
     * Parsed once from the argument written by newInstance; later reads reuse the same object.
     */
    private val mCollection: HBCollection by lazy {
        Gson().fromJson<HBCollection>(requireArguments().getString(KEY_COLLECTION_JSON), HBCollection::class.java)
    }
    private val mCollectionAPI: CollectionService by lazy { HBServiceGenerator.createService(CollectionService::class.java) }
    private val mBoardAPI: BoardApi by lazy { HBServiceGenerator.createService(BoardApi::class.java) }
    /**
     * Lazy, so the fetch callback and updateCollectionBoards share one adapter and its selection.
     */
    private val mAdapter: CollectionBoardAddingAdapterAdapter by lazy { CollectionBoardAddingAdapterAdapter() }
    internal var mToolbar: Toolbar? = null

    override fun getLayoutId() = R.layout.fragment_collection_sorting

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The toolbar is made first so the selection callback has a title to write to.
        addToolbar()
        fetchAllBoards()
    }

    private fun addToolbar() {
        mToolbar = requireView().findViewById<LinearLayout>(R.id.mCollectionSortingRootView).insertToolbar(
            _mActivity, getString(R.string.collection_adding_boards_title), null, null,
            null, R.menu.menu_done_text
        ) {
            // Every menu item is reported as handled, but only the done item triggers a save.
            when (it.itemId) {
                R.id.action_done -> this.updateCollectionBoards()
            }
            true
        }
        val doneItem = mToolbar?.menu?.findItem(R.id.action_done)
        val s = SpannableString(doneItem?.title.toString())
        // Colour, a 14 dp size and bold each span the whole done label.
        s.setSpan(ForegroundColorSpan(resources.getColor(R.color.keyred)), 0, s.length, 0)
        s.setSpan(AbsoluteSizeSpan(14, true), 0, s.length, 0)
        s.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, 0)
        doneItem?.title = s
    }

    private fun fetchAllBoards() {
        val task = mBoardAPI.fetchAllBoards(mCollection.userId)
        // The reply can arrive after the fragment has left the screen. The block therefore returns
        // early when the fragment is detached or has no view, before requireView could throw.
        task.enqueueWithBlock { _, response ->
            if (!isAdded || view == null) return@enqueueWithBlock
            val boards = response?.body()?.boards
            // A missing body or board list skips building the list and falls through to the toast
            // at the end.
            boards?.let {
                val defaultSelectedIds = mutableListOf<Long>()
                val originalIds = mutableListOf<Long>()
                // boardIds is a comma-separated string, e.g. "12, 34" gives [12, 34]. Blank
                // entries are dropped; one that is not a number throws NumberFormatException.
                // originalIds stays fixed so the title can count changes.
                if (!mCollection.boardIds.isNullOrEmpty()) {
                    originalIds.addAll(mCollection.boardIds!!.split(",").filter { it.isNotBlank() }.map { it.trim().toLong() })
                    defaultSelectedIds.addAll(originalIds)
                }
                // Seeding happens before onSelectedBoardChanged is assigned, so this first call
                // leaves the default title. Later, with 3 original IDs, selecting 2 more gives a
                // diff of 2, and unselecting one original gives -1.
                mAdapter.setSelectedBoardIdList(defaultSelectedIds)
                // Only boards whose extra is missing or has no collectionId are listed.
                mAdapter.setItems(it.filter { it.extra?.collectionId == null })
                // The title shows how many boards were added compared to the collection's original boards
                mAdapter.onSelectedBoardChanged = { ids ->
                    val diff = (ids.count() - originalIds.count())
                    mToolbar?.title = if (diff == 0) getString(R.string.collection_adding_boards_title)
                    else getString(R.string.collection_adding_boards_count_title, diff)
                }
                this.requireView().findViewById<SuperRecyclerView>(R.id.mCollectionSortList).layoutManager = LinearLayoutManager(context)
                this.requireView().findViewById<SuperRecyclerView>(R.id.mCollectionSortList).adapter = mAdapter
                // The check runs on the filtered list, so an owner whose boards are all filtered
                // out also gets the empty message.
                if (mAdapter.getItems().isNullOrEmpty()) {
                    showEmptyView()
                }
            } ?: Toast.makeText(requireContext(), "获取画板列表失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showEmptyView() {
        val reasonView = TextView(requireContext()).apply {
            text = "请创建画板后再添加！"
            setTextColor(Color.parseColor("#FF000000"))
            textSize = 16f
        }
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // The message is added to the activity's content frame, centered on top of the fragment's
        // views.
        requireActivity().findViewById<FrameLayout>(android.R.id.content).addView(reasonView, layoutParams)
    }

    private fun updateCollectionBoards() {
        // Title, description and seq are sent unchanged. The selected IDs are joined with commas
        // in selection order, so [12, 34] becomes "12,34".
        val updateCollection = HBCreateCollection(
            mCollection.title,
            mCollection.description,
            mAdapter.selectedBoardList.joinToString(separator = ","),
            mCollection.seq
        )
        val task = mCollectionAPI.updateCollection(updateCollection, mCollection.collectionId)
        task.enqueueWithBlock {e,_->
            if(e == null) {
                Toast.makeText(requireContext(), "保存成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(CollectionChangedEvent(mCollection, false))
                _mActivity.finish()
            }
        }
    }
}
