/*
 * Shows a user's collections in a drag-to-reorder list and reports each move to the server. The
 * collections arrive as a JSON string in the fragment arguments through newInstance and are parsed
 * lazily into mCollections. That list is handed to CollectionSortingAdapter, and rows start a drag
 * on an ItemTouchHelper through onStartDrag. When the adapter reports a move through
 * onCollectionMoved, the fragment calls the sort API. On success it shows a toast and posts a
 * CollectionChangedEvent on the default EventBus.
 */
package com.huaban.android.modules.collection.sorting

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.views.recyclerviewHelper.OnStartDragListener
import com.huaban.android.views.recyclerviewHelper.SimpleItemTouchHelperCallback
import com.malinskiy.superrecyclerview.SuperRecyclerView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

class CollectionSortingFragment : BaseFragment(), OnStartDragListener, CollectionMoveListener {
    companion object {
        private const val KEY_COLLECTIONS = "key_collections"

        /**
         * The argument string must be JSON for a list of HBCollection, because mCollections parses
         * it with Gson on first access.
         */
        fun newInstance(collectionsString: String): CollectionSortingFragment {
            val fragment = CollectionSortingFragment()
            val bundle = Bundle().apply {
                putString(CollectionSortingFragment.KEY_COLLECTIONS, collectionsString)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initViews; onStartDrag depends on initViews having run first, otherwise reading
     * this lateinit property throws.
     */
    private lateinit var mTouchHelperCallback: ItemTouchHelper

    /**
     * Built on first access, which happens in initViews. requireArguments throws if the fragment
     * was created without arguments, and the parsed entries are added one by one into a new
     * ArrayList that the adapter receives.
     */
    private val mCollections : ArrayList<HBCollection> by lazy {
        val type = object : TypeToken<ArrayList<HBCollection>>() {}.type
        val cs : ArrayList<HBCollection> =  Gson().fromJson(requireArguments().getString(KEY_COLLECTIONS), type)
        ArrayList<HBCollection>().apply {
            cs.forEach {
                if (it is HBCollection) {
                    this.add(it)
                }
            }
        }
    }
    private val mAPI by lazy {
        HBServiceGenerator.createService(CollectionService::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection_sorting
    }

    /**
     * Toolbar and list setup both dereference view with !!, so they must run only once the
     * fragment's view exists.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        addToolbar()
        initViews()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mTouchHelperCallback.startDrag(viewHolder)
    }

    /**
     * Makes one API call for each reported move. Only a callback with a null throwable shows the
     * toast and posts the change event; a non-null throwable produces neither.
     */
    override fun onCollectionMoved(collectionId: Long, after: Long?) {
        val call = mAPI.sortCollection(collectionId, after)
        call.enqueueWithBlock { t, response ->
            if (t == null) {
                context?.let { Toast.makeText(it, "排序成功", Toast.LENGTH_SHORT).show() }
                EventBus.getDefault().post(CollectionChangedEvent(null, false))
            }
        }
    }

    private fun addToolbar() {
        view!!.findViewById<LinearLayout>(R.id.mCollectionSortingRootView).insertToolbar(
                requireActivity(), getString(R.string.collection_sorting_title), drawableId = R.drawable.ic_close
        )
    }

    private fun initViews() {
        val adapter = CollectionSortingAdapter(this, this)
        adapter.setItems(mCollections)
        // The helper is attached to the RecyclerView inside SuperRecyclerView rather than to the
        // wrapper, since ItemTouchHelper works on a RecyclerView itself.
        val callback = SimpleItemTouchHelperCallback(adapter, true, false)
        mTouchHelperCallback = ItemTouchHelper(callback)
        view!!.findViewById<SuperRecyclerView>(R.id.mCollectionSortList).setLayoutManager(LinearLayoutManager(context))
        mTouchHelperCallback.attachToRecyclerView(view!!.findViewById<SuperRecyclerView>(R.id.mCollectionSortList).recyclerView)
        view!!.findViewById<SuperRecyclerView>(R.id.mCollectionSortList).adapter = adapter
        // Runs after the adapter is set, so the message appears only when the parsed list has no
        // entries.
        showEmptyView()
    }

    private fun showEmptyView() {
        if (mCollections.isEmpty()) {
            // The message goes into the activity's content frame, centred over the whole screen
            // rather than inside the fragment layout. The local name context refers to that frame,
            // not to a Context.
            val context = requireActivity().findViewById<FrameLayout>(android.R.id.content)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            val emptyView = TextView(requireContext()).apply {
                text = "请添加专辑后再排序！"
                textColor = Color.parseColor("#FF000000")
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            context.addView(emptyView, params)
        }
    }
}
