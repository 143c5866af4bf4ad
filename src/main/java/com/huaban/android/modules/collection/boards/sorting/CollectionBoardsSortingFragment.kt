/*
 * Lets the user reorder the boards of one collection by dragging, then saves the new order to the
 * server. The collection comes in as JSON in the arguments and is decoded once, on first use.
 * onLazyInitView adds the toolbar and builds the list: the adapter gets the boards, and an
 * ItemTouchHelper is attached to the inner RecyclerView. A touch on a row's handle calls
 * onStartDrag, which starts the drag through that helper. When the adapter reports a new order
 * through onCollectionMoved, the fragment sends an update request and then shows a toast.
 */
package com.huaban.android.modules.collection.boards.sorting

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCreateCollection
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.views.recyclerviewHelper.OnStartDragListener
import com.huaban.android.views.recyclerviewHelper.SimpleItemTouchHelperCallback
import com.malinskiy.superrecyclerview.SuperRecyclerView
import org.greenrobot.eventbus.EventBus

class CollectionBoardsSortingFragment:BaseFragment(), OnStartDragListener, OnBoardMovedListener {

    /**
     * Assigned only in initViews. If onStartDrag ran before that, reading it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTouchHelperCallback:ItemTouchHelper

    /**
     * requireArguments throws when no bundle is set, so the fragment must be created through
     * newInstance.
     */
    private val mCollection:HBCollection by lazy {
        val gson = Gson()
        val jsonString = requireArguments().getString(KEY_COLLECTION_JSON)
        gson.fromJson<HBCollection>(jsonString, HBCollection::class.java)
    }

    private val mAPI:CollectionService by lazy {  HBServiceGenerator.createService(CollectionService::class.java) }

    private fun addToolbar() {
        view!!.findViewById<LinearLayout>(R.id.mCollectionSortingRootView).insertToolbar(requireActivity(), getString(R.string.collection_sorting_title), null, R.drawable.ic_close)
    }

    private fun initViews() {
        val adapter = CollectionBoardSortingAdapter(this, this)
        adapter.setItems(mCollection.boards)

        val callback =  SimpleItemTouchHelperCallback(adapter, true, false)

        mTouchHelperCallback = ItemTouchHelper(callback)


        view!!.findViewById<SuperRecyclerView>(R.id.mCollectionSortList).setLayoutManager(LinearLayoutManager(context))

        // SuperRecyclerView wraps a RecyclerView, so the helper is attached to the inner list that
        // actually scrolls and holds the rows.
        mTouchHelperCallback.attachToRecyclerView(view!!.findViewById<SuperRecyclerView>(R.id.mCollectionSortList).getRecyclerView())
        view!!.findViewById<SuperRecyclerView>(R.id.mCollectionSortList).setAdapter(adapter)
    }

    override fun onCollectionMoved(boardList: List<HBBoard>) {
        // The ids are sent in the list's current order, for example boards 3, 7 and 5 become
        // "3,7,5".
        val boardIds = boardList.map { it.boardId }
        val joinedBoardIds = boardIds.joinToString(",")

        // Title, description and seq are copied unchanged from the decoded collection, so the
        // request changes only the board order.
        val collectionRequest = HBCreateCollection(mCollection.title,
                mCollection.description,
                joinedBoardIds,
                mCollection.seq)

        val call = mAPI.updateCollection(collectionRequest, mCollection.collectionId)
        // On an error the failure is shown and the list keeps its local order.
        call.enqueueWithBlock { err, resp ->
            when(err) {
                null ->  {
                    context?.let { Toast.makeText(it, "排序成功", Toast.LENGTH_SHORT).show() }
                    // Posted only on success, so screens that listen for collection changes can
                    // refresh.
                    EventBus.getDefault().post(CollectionChangedEvent(null, false))
                }
                else -> context?.let { Toast.makeText(it, R.string.common_editing_edit_failed, Toast.LENGTH_SHORT).show() }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection_sorting
    }

    /**
     * The toolbar and list setup use view!!, so they depend on the view already existing at this
     * point.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        addToolbar()
        initViews()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mTouchHelperCallback.startDrag(viewHolder)
    }

    companion object {
        private const val KEY_COLLECTION_JSON: String = "key_collection"

        /**
         * The JSON must decode to HBCollection, because mCollection parses it into that type.
         */
        fun newInstance(collectionJSON: String):CollectionBoardsSortingFragment {
            val fragment:CollectionBoardsSortingFragment = CollectionBoardsSortingFragment()
            val bundle:Bundle = Bundle()
            bundle.putString(KEY_COLLECTION_JSON, collectionJSON)
            fragment.arguments = bundle
            return  fragment
        }
    }
}
