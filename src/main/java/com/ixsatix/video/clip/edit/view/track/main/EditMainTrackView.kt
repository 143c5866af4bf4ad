/*
 * Shows the main video track as a horizontal RecyclerView of element views, and lets the user
 * long-press an element and drag it into a new order. bind must run first. It stores the
 * EditViewModel that the adapter listeners, item decoration, drag callback and touch dispatch all
 * read, and it observes LiveData so list, selection, scale and current-element changes refresh the
 * children. A long press enters editing mode, shifts the list so the pressed item stays under the
 * finger, and starts an ItemTouchHelper drag. Near a screen edge, dispatchTouchEvent has the
 * scroll helper animate the outer scroll view, and onScroll moves the dragged item along with it.
 * clearView writes the new order back and leaves editing mode.
 */
package com.ixsatix.video.clip.edit.view.track.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.coat.listsEqual
import com.ixsatix.video.clip.edit.service.ThumbService
import com.ixsatix.video.clip.edit.view.EditScrollHelperView
import com.ixsatix.video.clip.edit.view.EditTrackScrollView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ItemVideoFrameBinding
import com.ixsatix.video.databinding.ViewEditMainTrackBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import java.util.Collections
import java.util.LinkedList
import kotlin.math.abs

class EditMainTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), EditScrollHelperView.ScrollListener {

    /**
     * Inflating with this as parent attaches the layout's views directly to this RelativeLayout.
     */
    private val binding = ViewEditMainTrackBinding.inflate(LayoutInflater.from(context), this)
    private val spacing = DensityUtils.dp(4)

    /**
     * Raw screen x thresholds for edge auto-scroll during a drag; rightEdge mirrors leftEdge from
     * the right side of the screen.
     */
    private val leftEdge = DensityUtils.dp(60)
    private val rightEdge = Screen.width - leftEdge

    /**
     * Stays null until bind; every listener, decoration and callback below does nothing while it
     * is null.
     */
    private var viewModel: EditViewModel? = null

    /**
     * Every item view's root must be an EditMainView, because holders and listeners cast itemView
     * to it without checking.
     */
    private val adapter = object : BaseQuickAdapter<ElementCoat, BaseViewHolder>(R.layout.item_edit_main) {

        // One value shared by all holders: the latest touch x of any item in RecyclerView
        // coordinates, less one slider width. For example, event.x 30 on an item whose left is 200
        // gives 230 minus sliderWidth. The long-click listener reads it as the pressed point.
        private var touchOffset = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Listeners are attached only if bind already set viewModel when the holder is
            // created.
            return super.onCreateViewHolder(parent, viewType).also { holder ->
                viewModel?.run {
                    (holder.itemView as EditMainView).run {
                        setOnClickListener {
                            // Tapping the current element deselects it; tapping any other element
                            // makes it current.
                            currentElement = if (currentElement == model) null else model
                        }
                        setOnTouchListener { v, event ->
                            touchOffset = event.x.toInt() + v.left - EditMainSliderView.sliderWidth
                            // Returning false leaves the event unconsumed, so the click and
                            // long-click listeners still fire.
                            false
                        }
                        setOnLongClickListener {
                            // With fewer than two elements there is nothing to reorder, so the
                            // long press is not consumed and no drag starts.
                            if (1 >= mainTrackViewModel.elements.size) return@setOnLongClickListener false
                            currentElement = null
                            applyDragOffset(touchOffset, holder)
                            true
                        }
                        // Every item view gets the same itemFrames list. It is declared after the
                        // adapter, but holders are only created after construction finishes, so it
                        // is initialised by then.
                        setBindingPool(itemFrames)
                    }
                }
            }
        }

        override fun convert(holder: BaseViewHolder, item: ElementCoat) {
            (holder.itemView as EditMainView).apply {
                viewModel?.also { bind(item, it) }
            }
        }
    }

    private val itemFrames = LinkedList<ItemVideoFrameBinding>()

    /**
     * Both lazy views require the context to be an EditActivity; the cast runs on first use,
     * during a drag or scroll.
     */
    private val rootScrollView: EditTrackScrollView by lazy {
        (context as EditActivity).binding.trackScrollView
    }

    private val scrollHelperView: EditScrollHelperView by lazy {
        (context as EditActivity).binding.scrollHelperView
    }

    /**
     * Drag only moves items left or right, with no swiping. Long-press dragging is off because
     * applyDragOffset starts the drag itself.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Ends a drag: stops any auto-scroll, saves the new order and clears the list's margin
            // set by applyDragOffset. editingMode is turned off before the items are redrawn, so
            // they and the decoration use the normal layout. Then a history entry is recorded and
            // the player seeks to the dragged element's start.
            viewModel?.run {
                dragFactor = 0f
                scrollHelperView.stopScroll()
                mainTrackViewModel.updateElements(adapter.data)
                binding.recyclerView.run {
                    (layoutParams as RelativeLayout.LayoutParams).leftMargin = 0
                }
                mainTrackViewModel.editingMode = false
                for (i in 0 until adapter.data.size) {
                    adapter.notifyItemChanged(i)
                }
                historyViewModel.update(R.string.video_clip_media_sort)
                playerViewModel.seekSnapped((viewHolder.itemView as EditMainView).model.start)
            }
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun isLongPressDragEnabled(): Boolean = false

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moves the item one step at a time so the items in between shift by one. For example,
            // moving 1 to 3 swaps (1,2) and then (2,3): the old items 2 and 3 end up at 1 and 2.
            val fromPos = viewHolder.adapterPosition
            val targetPos = target.adapterPosition
            if (fromPos < targetPos) {
                for (i in fromPos until targetPos) {
                    Collections.swap(adapter.data, i, i + 1)
                    adapter.notifyItemMoved(i, i + 1)
                }
            } else {
                for (i in fromPos downTo targetPos + 1) {
                    Collections.swap(adapter.data, i, i - 1)
                    adapter.notifyItemMoved(i, i - 1)
                }
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    })

    init {
        // Unclipped drawing lets items with negative offsets or margins draw past their bounds.
        clipChildren = false
        clipToPadding = false
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        // Leaves half a screen, less one slider width, of blank room on each side of the track.
        setPadding(Screen.halfWidth - EditMainSliderView.sliderWidth, 0, Screen.halfWidth - 
EditMainSliderView.sliderWidth, 0)
        binding.run {
            recyclerView.run {
                // The list never scrolls itself; horizontal scrolling belongs to the outer
                // EditTrackScrollView.
                layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    override fun canScrollHorizontally(): Boolean = false
                }
                isNestedScrollingEnabled = false
                // No item animator, so the frequent notifyItemChanged calls redraw without
                // animating.
                itemAnimator = null
                adapter = this@EditMainTrackView.adapter
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Negative offsets make neighbours overlap. In editing mode each inner
                        // edge gets spacing minus sliderWidth; for example, a slider of 20 and
                        // spacing of 8 give -12 on each side. In normal mode, a missing
                        // transition, a non-TransitionCapable item or a null scale falls back to 0
                        // or 1f, leaving only the slider overlap.
                        viewModel?.run {
                            val quickAdapter = parent.adapter as BaseQuickAdapter<*, *>
                            val position = parent.getChildAdapterPosition(view)
                            val item = quickAdapter.getItem(position)
                            val capable = item as? TransitionCapable
                            // Position of the last item; the first item gets no left offset and
                            // the last gets no right offset.
                            val index = quickAdapter.itemCount - 1
                            if (mainTrackViewModel.editingMode) {
                                if (position > 0) {
                                    outRect.left = -EditMainSliderView.sliderWidth + spacing
                                }
                                if (position < index) {
                                    outRect.right = -EditMainSliderView.sliderWidth + spacing
                                }
                            } else {
                                // Neighbouring items overlap by the length of the incoming transition
                                if (position > 0) {
                                    outRect.left =
                                        -EditMainSliderView.sliderWidth - durationToFrameCount(
                                            capable?.transitionIn?.extraDuration ?: 0L,
                                            scaleObservable.value ?: 1f
                                        )
                                }
                                if (position < index) {
                                    outRect.right = -EditMainSliderView.sliderWidth
                                }
                            }
                        }
                    }
                })
                // Draws the current element last so it stays on top of its neighbours
                setChildDrawingOrderCallback { childCount, index ->
                    if (indexOfCurrent() < 0) return@setChildDrawingOrderCallback index
                    // Swaps the current child's slot with the last slot. For example, with 5
                    // children and current at 1, slot 4 draws child 1 and slot 1 draws child 4.
                    if (index == childCount - 1) {
                        if (indexOfCurrent() > index) index
                        else indexOfCurrent()
                    } else {
                        if (index == indexOfCurrent()) childCount - 1
                        else index
                    }
                }
            }
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Returns -1 when no element is current or the current one is not in the adapter data.
     */
    private fun indexOfCurrent() =
        adapter.data.indexOfFirst { it == viewModel?.currentElement }

    /**
     * Last speed factor sent to the scroll helper; 0 means no auto-scroll is running.
     */
    private var dragFactor = 0f

    /**
     * Here touchX is the pressed point from touchOffset.
     */
    private fun applyDragOffset(touchX: Int, holder: BaseViewHolder) {
        viewModel?.run {
            mainTrackViewModel.editingMode = true
            // offset is how far the touch lies from the centre of the item's slot in editing mode.
            // With itemWidth 116, position 2 and touchX 400, it is 400 - 232 - 58 = 110.
            val itemWidth = ThumbService.thumbSize + spacing * 2
            val offset = touchX - holder.adapterPosition * itemWidth - itemWidth / 2
            // If position 0 has no view holder, nothing below runs and no drag starts.
            val itemView = binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView
            itemView?.run {
                (layoutParams as RecyclerView.LayoutParams).run {
                    leftMargin = offset
                }
                // Redraws every item so the editing-mode layout and decoration take effect.
                for (i in 0 until adapter.data.size) {
                    adapter.notifyItemChanged(i)
                }
                // onScroll reads this tag to find the dragged holder.
                binding.recyclerView.tag = holder
                // Moves the offset from the first item onto the whole list once dragging has started
                this@EditMainTrackView.post {
                    itemTouchHelper.startDrag(holder)
                    (itemView.layoutParams as RecyclerView.LayoutParams).leftMargin = 0
                    (binding.recyclerView.layoutParams as RelativeLayout.LayoutParams).leftMargin = offset
                }
            }
        }
    }

    /**
     * Called with each step of the scroll helper's animation; it moves the dragged item and the
     * outer scroll view by the same dx so the item keeps pace with the view.
     */
    override fun onScroll(dx: Int) {
        val holder = binding.recyclerView.tag as? BaseViewHolder ?: return
        holder.itemView.offsetLeftAndRight(dx)
        rootScrollView.scrollByWithState(dx, 0, EditTrackScrollView.ScrollState.Idle)
    }

    /**
     * The event always goes on to super; auto-scroll is only checked while editingMode is on.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return viewModel?.run {
            // While dragging near a screen edge, auto-scroll the track faster the closer the finger is to the edge
            if (mainTrackViewModel.editingMode) {
                when {
                    event.rawX < leftEdge -> {
                        // The factor grows from 0 at the edge threshold to 2 at the screen border;
                        // for example, leftEdge 180 and rawX 90 give 1.0. A change of at most .05
                        // does not restart the animation.
                        val factor = (leftEdge - event.rawX) / leftEdge * 2
                        // Left scrolling stops once scrollX reaches the list's left minus a
                        // quarter screen.
                        val targetX = binding.recyclerView.left - Screen.halfWidth / 2
                        if (abs(factor - dragFactor) > .05 && rootScrollView.scrollX > targetX) {
                            dragFactor = factor
                            scrollHelperView.animateScroll(rootScrollView.scrollX, targetX, factor, this@EditMainTrackView)
                        }
                    }
                    event.rawX > rightEdge -> {
                        // Uses leftEdge as the zone width, which matches because rightEdge sits
                        // leftEdge from the right border.
                        val factor = (event.rawX - rightEdge) / leftEdge * 2
                        // Right scrolling stops at the list's right minus three quarters of a
                        // screen.
                        val targetX = binding.recyclerView.right - Screen.halfWidth * 3 / 2
                        if (abs(factor - dragFactor) > .05 && rootScrollView.scrollX < targetX) {
                            dragFactor = factor
                            scrollHelperView.animateScroll(rootScrollView.scrollX, targetX, factor, this@EditMainTrackView)
                        }
                    }
                    else -> {
                        dragFactor = 0f
                        scrollHelperView.stopScroll()
                    }
                }
            }
            super.dispatchTouchEvent(event)
        } ?: super.dispatchTouchEvent(event)
    }

    /**
     * Must be called before the user interacts with the track, because holders created earlier get
     * no listeners.
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        binding.transitionView.bind(lifecycleOwner, viewModel)
        this.viewModel = viewModel
        viewModel.run {
            mainTrackViewModel.elementsLiveData.observe(lifecycleOwner) {
                // If the list is unchanged, only the visible items are redrawn. Otherwise a
                // mutable copy becomes the adapter data, so swaps in onMove do not touch the
                // LiveData's list.
                if (it.listsEqual(adapter.data)) {
                    for (i in 0 until it.size) {
                        adapter.notifyItemChanged(i)
                    }
                } else {
                    adapter.setNewData(it!!.toMutableList())
                }
                // Overlaps depend on transitions, so decorations are recomputed after every
                // update.
                binding.recyclerView.invalidateItemDecorations()
            }
            selectedIndexObservable.observe(lifecycleOwner) { index ->
                binding.recyclerView.run {
                    (0 until childCount).map { getChildAt(it) }
                        .mapNotNull { it as? EditMainView }
                        .forEach {
                            // Only children currently laid out receive the value; a null index
                            // throws.
                            it.scroll = index!!
                        }
                }
            }
            scaleObservable.observe(lifecycleOwner) { factor ->
                binding.recyclerView.run {
                    (0 until childCount).map { getChildAt(it) }
                        .mapNotNull { it as? EditMainView }
                        .forEach {
                            it.scale = factor!!
                        }
                    // The decoration's transition overlap depends on scale, so it is recomputed
                    // here.
                    invalidateItemDecorations()
                }
            }
            currentElementObservable.observe(lifecycleOwner) { element ->
                binding.recyclerView.run {
                    (0 until childCount).map { getChildAt(it) }
                        .mapNotNull { it as? EditMainView }
                        .forEach {
                            val track = element?.track
                            it.isSelected = it.model.uuid == element?.uuid
                            // A null element has no track, so every child is activated and none is
                            // selected. A Main-track element activates only its own view.
                            when (track) {
                                Track.Main -> it.isActivated = it.model.uuid == element?.uuid
                                else -> it.isActivated = true
                            }
                        }
                }
            }
        }
    }

}
