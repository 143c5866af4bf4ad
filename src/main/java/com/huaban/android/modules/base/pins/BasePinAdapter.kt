/*
 * Shows a list of HBPin in a staggered RecyclerView grid with an optional header and a full-width
 * footer, and turns gestures on each pin into navigation, analytics events and network calls.
 * Creating and binding views goes through onCreateViewHolder and onBindViewHolder, which check
 * header and footer first and pass every other row to the item methods. Pin gestures arrive
 * through the PinActionListener methods and resolve a SupportFragment to navigate from.
 * setPinListLoader must be called before any pin is clicked, because the detail screen is opened
 * with that loader. Like changes are posted on EventBus only after the request succeeds.
 */
package com.huaban.android.modules.base.pins

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.events.MyPinChangedEvent
import com.huaban.android.events.PinLikeChangedEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.runAsync
import com.huaban.android.modules.board.BoardFragment
import com.huaban.android.modules.explore.ExploreFragment
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.modules.pin.detail.PinDetailFragment
import com.huaban.android.modules.pin.edit.PinEditActivity
import com.huaban.android.modules.pin.source.SameSourcePinsFragment
import com.huaban.android.modules.search.SearchPinFragment
import com.huaban.android.services.HBParadigmItem
import com.huaban.android.services.HBParadigmLog
import com.huaban.android.services.ParadigmServiceGenerator
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.FooterViewHolder
import com.huaban.android.views.HeaderRecyclerViewAdapter
import com.huaban.android.views.PinMenuDialog
import com.umeng.analytics.MobclickAgent
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

open class BasePinAdapter(val mPinShowSource: HBPinShownSource, val fragment: BasePinListFragment) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBPin, Boolean>(), PinActionListener {

    private val context = fragment.context
    /**
     * Kept apart from the -1, -2 and -3 types returned by getItemViewType so that isAdViewType can
     * tell ad rows from the rest.
     */
    private val adViewType = -10_000
    private lateinit var pinListLoader: DataListLoader<HBPin>

    init {
        // With stable ids on, getItemId must give each row an id that stays the same across data
        // changes.
        setHasStableIds(true)
    }

    /**
     * Header and footer take the two ends of the Long range so they can never collide with a
     * pinId.
     */
    override fun getItemId(position: Int): Long {
        if (isHeaderPosition(position)) {
            return Long.MIN_VALUE
        }
        if (isFooterPosition(position)) {
            return Long.MAX_VALUE
        }
        // With no rows the result is 0; a null item also yields 0.
        return itemCount.takeIf { it >= 1 }?.let {
            getItem(position)?.pinId ?: 0L

        } ?: 0L
    }

    /**
     * onCreateViewHolder does not check for adViewType, so an ad row falls to its last branch and
     * gets an item holder.
     */
    override fun getItemViewType(position: Int) = when {
        isHeaderPosition(position) -> -2
        isFooterPosition(position) -> -3
        isAdPosition(position) -> adViewType
        else -> -1
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PinViewHolder) {
            return
        }

        getItem(position)?.let {
            // The index passed on leaves out the header row; for example, position 3 with a header
            // becomes 2.
            holder.loadWithPin(it, mPinShowSource, this, if (hasHeader()) {
                position - 1
            } else {
                position
            })
        }
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Make layout span the whole row
        val lp = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full span makes the footer stretch across every column of the staggered grid instead of
        // filling one cell.
        lp.isFullSpan = true
        holder.itemView.layoutParams = lp

        if (holder is FooterViewHolder) {
            // footer is the Boolean footer value held by the base adapter.
            holder.showNoMoreText(footer)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when {
        isHeaderPosition(position) -> onBindHeaderViewHolder(holder, position)
        isFooterPosition(position) -> onBindFooterViewHolder(holder, position)
        else -> onBindItemViewHolder(holder, position)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PinViewHolder {
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.item_pin, parent, false)
        return PinViewHolder(itemView)
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.footer_no_more, parent, false)
        return FooterViewHolder(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when {
        isHeaderViewType(viewType) -> onCreateHeaderViewHolder(parent, viewType)
        isFooterViewType(viewType) -> onCreateFooterViewHolder(parent, viewType)
        else -> onCreateItemViewHolder(parent, viewType)
    }

    /**
     * ExploreFragment navigates from itself, SearchPinFragment from its grandparent, and any other
     * fragment from its parent; the cast throws if that ancestor is null or is not a
     * SupportFragment.
     */
    private fun findSupportFragment() = when (fragment) {
        is ExploreFragment -> fragment
        is SearchPinFragment -> fragment.parentFragment?.parentFragment
        else -> fragment.parentFragment
    } as SupportFragment


    override fun onPinClicked(pin: HBPin, position: Int, mPinCoverImage: SimpleDraweeView, itemView: View) {
        val supportFragment = findSupportFragment()
        // The analytics log runs off the click path, so opening the detail screen does not wait on
        // it.
        runAsync { logDetailPageShow(pin) }
        // Reading pinListLoader before setPinListLoader has been called throws, because the
        // property is lateinit.
        PinDetailFragment.startFromBaseListFragment(supportFragment, pinListLoader, position, mPinCoverImage)
    }

    private fun logDetailPageShow(pin: HBPin) {
        try {
            // Pins with no context, or an empty one, are not logged at all.
            if (pin.context == null || pin.context!!.isEmpty()) {
                return
            }
            val item = HBParadigmItem(pin.pinId.toString(), pin.context)
            // The log holds one item and is tagged with the signed-in user id, or with the device
            // id when no one is signed in.
            val log = HBParadigmLog(arrayListOf(item), "detailPageShow", userIdOrDeviceId)
            val service = ParadigmServiceGenerator.createService(false)
            // The response is ignored, and any exception thrown here is swallowed, so logging can
            // never break navigation.
            service.log(log).enqueueWithBlock { _, _ -> }
        } catch (e: Exception) {
        }
    }

    override fun onPinLongPress(pin: HBPin, mPinCoverImage: SimpleDraweeView) {
        try {
            // The four lambdas handle, in order, edit, share, repin and like.
            PinMenuHelper.showPinMenu(mPinCoverImage, pin, {
                MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_LIST_BUBBLE_ACTIONS_EDIT)
                PinEditActivity.start(context, pin)
            }, {
                // Sharing needs an Activity; if the context is not one, the share action does
                // nothing.
                val activity = context as? Activity ?: return@showPinMenu
                MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_LIST_BUBBLE_ACTIONS_SHARE)
                PinMenuDialog(activity, pin)
            }, {
                // Repin starts only for a signed-in user; otherwise the tap is silently dropped.
                if (HBAuthManager.sharedManager().isAuthrized()) {
                    MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_LIST_BUBBLE_ACTIONS_REPIN)
                    CreatePinActivity.start(context, pin)
                }
            }, {
                MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_LIST_BUBBLE_ACTIONS_LIKE)
                // The current liked state is passed in, and toggleLike sends the opposite request.
                toggleLike(pin, pin.isLiked)
            })
            // Logged after the menu is requested; if showPinMenu throws, this event is skipped and
            // the stack trace is printed.
            MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_LIST_BUBBLE_ACTIONS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A liked pin is unliked and posts a delta of -1; an unliked pin is liked and posts +1. Both
     * paths also post MyPinChangedEvent, and a failed request posts nothing.
     */
    private fun toggleLike(pin: HBPin, liked: Boolean) {
        if (liked) {
            pinApi.unlikePinWithPinId(pin.pinId)
                    .enqueueWithBlock(onCompletion = { t, res ->
                        if (t == null) {
                            EventBus.getDefault().post(PinLikeChangedEvent(pin.pinId, -1))
                            EventBus.getDefault().post(MyPinChangedEvent(pin.pinId))
                        }
                    })
        } else {
            pinApi.likePinWithPinId(pin.pinId)
                    .enqueueWithBlock(onCompletion = { t, res ->
                        if (t == null) {
                            EventBus.getDefault().post(PinLikeChangedEvent(pin.pinId, 1))
                            EventBus.getDefault().post(MyPinChangedEvent(pin.pinId))
                        }
                    })
        }
    }

    override fun onSourceClicked(source: String) {

        val supportFragment = findSupportFragment()
        SameSourcePinsFragment.start(source, supportFragment)
    }

    override fun onBoardClicked(board: HBBoard) {
        MobclickAgent.onEvent(context, UmengEvent.CORE_PIN_LIST_BOARD)
        BoardFragment.startFragment(board, findSupportFragment())
    }

    /**
     * Header, footer and negative positions are never ads; any other position reads adElement from
     * its item.
     */
    private fun isAdPosition(position: Int): Boolean = if (isHeaderPosition(position) || isFooterPosition(position) || position < 0) {
        false
    } else {
        getItem(position).adElement
    }

    private fun isAdViewType(viewType: Int): Boolean {
        return viewType == adViewType
    }

    /**
     * Read each time it is used, so it picks up sign-in changes between calls.
     */
    private val userIdOrDeviceId: String
        get() = if (HBAuthManager.sharedManager().isAuthrized) {
            HBAuthManager.sharedManager().currentUser().userId.toString()
        } else {
            ParadigmServiceGenerator.getDeviceId(fragment.requireContext())
        }

    /**
     * Holds the loader that PinDetailFragment is started with when a pin is clicked.
     */
    fun setPinListLoader(pinListDataListLoader: DataListLoader<HBPin>) {
        pinListLoader = pinListDataListLoader
    }

    /**
     * The PinApi service is created only when the first like or unlike request is made.
     */
    private val pinApiLazy = lazy { HBServiceGenerator.createService(PinApi::class.java) }
    private val pinApi get() = pinApiLazy.value
}
