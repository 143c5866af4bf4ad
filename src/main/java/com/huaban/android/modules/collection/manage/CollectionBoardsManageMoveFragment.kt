/*
 * Lets the user pick a target collection to which a comma-separated set of board ids is added. On
 * lazy init it adds a close toolbar and fetches the current user's collections, leaving out the
 * origin collection. It shows them in a list whose row taps come back to onCollectionClicked. A
 * tap sends an update that merges the moved ids into the target and, on success, posts a
 * CollectionChangedEvent and finishes the host activity. The arguments must be set through
 * newInstance before the lazy properties are first read.
 */
package com.huaban.android.modules.collection.manage

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCreateCollection
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import kotlinx.android.synthetic.main.fragment_collection_sorting.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

class CollectionBoardsManageMoveFragment : BaseFragment(), OnCollectionClickedListener {

    /**
     * Read once on first access; requireArguments throws if the fragment was created without a
     * bundle.
     */
    private val originCollectionId by lazy { requireArguments().getLong(KEY_ORIGIN_COLLECTION_ID) }
    /**
     * Falls back to an empty string when the key is absent from the arguments.
     */
    private val movedBoardIdsString by lazy { requireArguments().getString(KEY_MOVED_BOARD_IDS_STRING, "") }

    private val collectionService by lazy { HBServiceGenerator.createService(CollectionService::class.java) }

    companion object {

        private const val KEY_MOVED_BOARD_IDS_STRING = "key_boardIds"
        private const val KEY_ORIGIN_COLLECTION_ID = "key_origin_collection_id"

        fun start(movedBoardIdsString: String, originCollectionId: Long, fragment: SupportFragment) {
            fragment.start(newInstance(movedBoardIdsString, originCollectionId))
        }

        fun newInstance(
                movedBoardIdsString: String,
                originCollectionId: Long
        ): CollectionBoardsManageMoveFragment {

            val fragment = CollectionBoardsManageMoveFragment()
            val arguments = Bundle()
            arguments.putString(KEY_MOVED_BOARD_IDS_STRING, movedBoardIdsString)
            arguments.putLong(KEY_ORIGIN_COLLECTION_ID, originCollectionId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection_sorting
    }

    private fun addToolbar() {
        mCollectionSortingRootView.insertToolbar(requireActivity(), getString(R.string.collection_manager_boards_move_title),
                drawableId = R.drawable.ic_close)?.setNavigationOnClickListener { pop() }
    }

    override fun onCollectionClicked(collection: HBCollection) {
        // The union goes through a HashSet, so ids already in the target are kept only once and
        // the joined order is not preserved; for example, "1,2" plus "2,3" gives the three ids 1,
        // 2 and 3 in any order.
        val newBoardIds = hashSetOf<String>().apply {
            addAll(collection.boardIds.split(","))
            addAll(movedBoardIdsString.split(","))
        }
        // Title, description and seq are copied unchanged, so only the board ids of the target
        // change.
        val createCollection = HBCreateCollection(collection.title, collection.description, newBoardIds.joinToString(","), collection.seq)
        val call = collectionService.updateCollection(createCollection, collection.collectionId)
        // On failure nothing is shown and the screen stays open, so the user can pick again.
        call.enqueueWithBlock { throwable, _ ->
            if (throwable == null) {
                Toast.makeText(requireContext(), "保存成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(CollectionChangedEvent(collection, false))
                // Finishes the whole host activity rather than popping this fragment.
                _mActivity.finish()
            }
        }
    }

    private fun loadCollections() {
        val call = collectionService.fetchCollectionByUserID(HBAuthManager.sharedManager().currentUser().userId)

        call.enqueueWithBlock { _, result ->
            // The collection the boards come from is not offered as a target
            val collections = result?.body()?.collections?.filter { it.collectionId != originCollectionId }

            // The layout manager is set here, inside the callback, so the list only gets one once
            // the response arrives.
            mCollectionSortList.layoutManager = LinearLayoutManager(context)
            val collectionAdapter = CollectionBoardsManageMoveAdapter(this).apply {
                items = collections
            }
            mCollectionSortList.adapter = collectionAdapter
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        addToolbar()
        loadCollections()
    }
}
