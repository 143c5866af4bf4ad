/*
 * Shows a user's boards and collections in one staggered grid, on top of
 * HeaderRecyclerViewAdapter: a full-span header with create and sort controls, then the board and
 * collection items, then an add-board card as footer. getItemViewType lets the base class decide
 * first and only looks at the item itself when that returns -1; both the create and bind methods
 * for items then switch on the resulting constants. Every click handler checks that the fragment
 * is still attached before acting, and headerCreateText is read each time the header binds.
 */
package com.huaban.android.modules.base.boards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.extensions.BoardSource
import com.huaban.android.modules.board.create.BoardEditingActivity
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.vendors.loadRes
import com.huaban.android.views.HeaderRecyclerViewAdapter
import com.umeng.analytics.MobclickAgent
import me.yokeyword.fragmentation.SupportFragment

/**
 * 合并展示board和collection的adapter
 * add add - collection header =
 *              board card
 *              ....
 *              collections...
 *           footer...
 *
 */
class CollectionBoardMixedAdapter(
        private val supportFragment: SupportFragment?,
        val onAddItemClicked: () -> Unit, // 创建collection事件
        val onSortItemsClicked: () -> Unit
) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Boolean, Any, Long>() {
    /**
     * onCreateItemViewHolder tests only for the collection value, so any other item view type gets
     * a board holder.
     */
    companion object {
        val VIEW_TYPE_COLLECTION_ITEM = 1000
        val VIEW_TYPE_BOARD_ITEM = 10001
    }

    // header中显示的创建文案
    var headerCreateText: String = ""

    /**
     * The footer value, the adapter's Long footer data, is passed on to startCreating; the isAdded
     * check comes first because requireActivity throws once the fragment is detached.
     */
    private fun onEditBoardClicked(view: View) {
        MobclickAgent.onEvent(supportFragment?.context, UmengEvent.MINE_EDIT_BOARD)
        if (supportFragment?.isAdded == true) {
            BoardEditingActivity.startCreating(supportFragment.requireActivity(), footer)
        }
    }

    /**
     * The analytics event is logged even when the fragment is detached; only the creation callback
     * is skipped.
     */
    private fun onCreateCollectionClicked(view: View) {
        MobclickAgent.onEvent(supportFragment?.context, UmengEvent.MINE_CREATE_COLLECTION)
        if (supportFragment?.isAdded == true) {
            this.onAddItemClicked()
        }
    }

    private fun onSortClicked(view: View) {
        if (supportFragment?.isAdded == true) {
            this.onSortItemsClicked()
        }
    }

    /**
     * With a null fragment or a different holder type nothing is bound, so the card gets neither
     * its image nor a click listener.
     */
    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddBoardFooterVH && supportFragment != null) {
            // add board card
            holder.itemView.findViewById<SimpleDraweeView>(R.id.mBoardAddItem)?.let { addIV ->
                loadRes(addIV, R.drawable.ic_addboard)
            }

            holder.itemView.setOnClickListener { onEditBoardClicked(it) }
        }
    }

    /**
     * Example: at an item position the base class returns -1, and an HBBoard there becomes 10001
     * and an HBCollection 1000; any other item falls back to the base class value.
     */
    override fun getItemViewType(position: Int): Int {
        var type = super.getItemViewType(position)
        if (type == -1) {
            val item = getItem(position)
            type = when (item) {
                is HBBoard -> VIEW_TYPE_BOARD_ITEM
                is HBCollection -> VIEW_TYPE_COLLECTION_ITEM
                else -> super.getItemViewType(position)
            }
        }
        return type
    }


    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        // Full-span layout params make the header cover every column of the staggered grid rather
        // than one cell.
        if (holder is AddCollectionHeaderVH && supportFragment != null) {
            // add collection card
            val lp: StaggeredGridLayoutManager.LayoutParams = StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            )
            lp.isFullSpan = true
            holder.itemView.layoutParams = lp
            // Shows whatever headerCreateText holds at bind time, so an update needs a rebind of
            // the header to appear.
            holder.itemView.findViewById<TextView>(R.id.mHeaderFullSpanCreateTV).text = this.headerCreateText
            holder.itemView.setOnClickListener { v -> onCreateCollectionClicked(v) }


            // add sort



            holder.itemView.findViewById<ImageView?>(R.id.mHeaderSortBtn)?.setOnClickListener {
                onSortClicked(it)
            }

        }
    }

    /**
     * Both the view type and the item's class must match, and the holder must be of the expected
     * class; any mismatch leaves the holder unbound.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = getItem(position)
        val type = getItemViewType(position)

        if (type == VIEW_TYPE_BOARD_ITEM && item is HBBoard) { // type == VIEW_TYPE_BOARD_ITEM
            if (holder is BoardViewHolder) {
                holder.loadBoardContent(item, BoardSource.IN_USER, false)
                holder.bindEvent(supportFragment, item, false)
            }

        } else if (type == VIEW_TYPE_COLLECTION_ITEM && item is HBCollection) { // type == VIEW_TYPE_COLLECTION_ITEM
            if (holder is CollectionViewHolder) {
                // Collections are made full-span so each fills a whole row, while boards keep the
                // default single-column span.
                val lp: StaggeredGridLayoutManager.LayoutParams = StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
                )
                lp.isFullSpan = true
                holder.itemView.layoutParams = lp
                holder.loadCollectionContent(item, supportFragment)
            }
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_board_add, parent, false)
        return AddBoardFooterVH(v)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.header_create_and_sort_fullspan, parent, false)
        return AddCollectionHeaderVH(v)
    }

    /**
     * Only the collection type inflates item_collection; every other view type, boards included,
     * inflates item_board.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_COLLECTION_ITEM) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_collection, parent, false)
            return CollectionViewHolder(v)
        }
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_board, parent, false)
        return BoardViewHolder(v, false)
    }

    /**
     * May return null, since the adapter accepts a null fragment.
     */
    fun getFragment(): SupportFragment? {
        return supportFragment
    }


}
