/*
 * Shows the detail screen for one collection. The collection arrives as JSON in the fragment
 * arguments and is decoded in onCreate. That copy drives the toolbar, title, board count and an
 * embedded board list. onLazyInitView first renders the passed copy, then fetches a fresh one and
 * re-renders when it arrives. The fragment listens on EventBus from onCreate until onDestroy, so
 * change events can reload the screen or close it.
 */
package com.huaban.android.modules.collection

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.runDelayed
import com.huaban.android.modules.collection.boards.CollectionBoardListFragment
import com.huaban.android.modules.collection.editing.CollectionEditingActivity
import com.huaban.android.modules.collection.manage.CollectionBoardsManageActivity
import kotlinx.android.synthetic.main.fragment_collection.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CollectionFragment : BaseFragment() {

    private val TRACK_PAGE_NAME = "专辑详情页"

    override fun getTrackPageName(): String {
        return TRACK_PAGE_NAME
    }

    override fun isTrackEnable(): Boolean {
        return true
    }

    /**
     * Assigned in onCreate before any view code reads it, then replaced whenever a remote fetch
     * returns a collection.
     */
    private lateinit var mCollection: HBCollection
    /**
     * Lazy, so the service is only built on the first fetch.
     */
    private val mCollectionAPI: CollectionService by lazy { HBServiceGenerator.createService(CollectionService::class.java) }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection
    }

    /**
     * Sets both the visible and the gone state, so it can be called again after a refresh replaces
     * mCollection and the owner may differ.
     */
    private fun initMenus() {
        if (isBelongsToCurrentUser()) {
            mCollectionEdit.visibility = View.VISIBLE
            mCollectionManage.visibility = View.VISIBLE
            mCollectionEdit.setOnClickListener {
                CollectionEditingActivity.startEditing(mCollection, requireActivity())
            }
            mCollectionManage.setOnClickListener {
                CollectionBoardsManageActivity.startManage(mCollection, requireActivity())
            }
        } else {
            mCollectionEdit.visibility = View.GONE
            mCollectionManage.visibility = View.GONE
        }
    }

    private fun initToolbar() {
        mCollectionToolbar.setNavigationOnClickListener {
            _mActivity.onBackPressed()
        }
        initMenus()
    }

    /**
     * Returns false for a signed-out user before the current user is looked up. For example,
     * collection userId 7 and current user 7 gives true. The cast throws if the host activity is
     * not a BaseActivity.
     */
    private fun isBelongsToCurrentUser(): Boolean {
        (_mActivity as BaseActivity).let {
            if (!it.isAuthrized) {
                return false
            }

            val collectionUserId = mCollection.userId
            val currentUserId = HBAuthManager.sharedManager().currentUser().userId
            return currentUserId == collectionUserId
        }
    }

    private fun loadCollectionBoardListFragment() {
        // The owner flag is passed once here, so later refreshes that change ownership do not
        // reach the board list.
        loadRootFragment(R.id.mCollectionBoardsList, CollectionBoardListFragment.newInstance(mCollection.collectionId, isBelongsToCurrentUser()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // requireArguments throws when no arguments were set, so instances should come from the
        // Launcher, which always stores this key.
        val collectionJson = requireArguments().getString(KEY_COLLECTION)
        mCollection = Gson().fromJson(collectionJson, HBCollection::class.java)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar()
        showContent()
        loadCollectionBoardListFragment()
        loadContentFromRemote()
        bindEvent()
    }

    private fun loadContentFromRemote() {
        // A null response, body or collection leaves the screen as it is.
        mCollectionAPI.fetchCollection(mCollection.collectionId).enqueueWithBlock { _, response ->
            response?.body()?.collection?.let {
                // The reply can arrive after the fragment is detached, and the view updates below
                // would then fail.
                if (!isAdded) {
                    return@enqueueWithBlock
                }
                mCollection = it
                showContent()
                initMenus()
            }
        }
    }

    private fun showContent() {
        mCollectionTitle.text = mCollection.title

        if (mCollection.boardIds.isNullOrEmpty()) {
            mCollectionBoardCount.text = getString(R.string.collections_board_count, 0)
            return
        }

        // The count is the number of comma-separated ids, so "12,34,56" shows 3. A null or empty
        // boardIds shows a count of 0.
        mCollectionBoardCount.text = getString(R.string.collections_board_count, mCollection.boardIds.split(',').size)
    }

    @Subscribe
    fun onCollectionChanged(event: CollectionChangedEvent) {
        if (event.isDelete) {
            // Any delete event closes this screen after 500 ms, whichever collection it names.
            runDelayed(500L) {
                _mActivity.onBackPressed()
            }
        } else if (event.collection?.collectionId == mCollection.collectionId) {
            loadContentFromRemote()
        }
    }

    private fun bindEvent() {

    }

    companion object Launcher {

        private val KEY_COLLECTION = "key_collection"

        /**
         * The collection travels as JSON in the bundle and is decoded again in onCreate.
         */
        fun startFragment(collection: HBCollection, fragment: SupportFragment) {
            fragment.start(createInstance(collection))
        }

        private fun createInstance(collection: HBCollection): CollectionFragment {
            val bundle = Bundle()
            bundle.putString(KEY_COLLECTION, Gson().toJson(collection))
            return CollectionFragment().apply {
                arguments = bundle
            }
        }

    }

}
