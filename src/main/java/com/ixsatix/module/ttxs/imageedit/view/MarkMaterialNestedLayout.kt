/*
 * Hosts a panel that slides vertically between expandY, its layout top, and collapseY, where only
 * mCollapseHeight stays visible above the parent's bottom. A finger drag reaches it in two ways.
 * As a nested scrolling parent it takes vertical scroll from a vertical RecyclerView before the
 * list scrolls. When it intercepts a mostly vertical move, it drags itself in onTouchEvent.
 * dispatchTouchEvent records the touch state that both paths read, and at the end of a gesture
 * snapToNearestEdge animates the panel to an edge, with position changes reported through
 * yChangedCallback.
 */
package com.ixsatix.module.ttxs.imageedit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager
import com.ixsatix.module.ttxs.photoedit.R
import kotlin.math.abs
import kotlin.math.max

class MarkMaterialNestedLayout : LinearLayout, NestedScrollingParent2, NestedScrollingParent3 {

    /**
     * Set on ACTION_DOWN when the touch lands over the visible list of the current pager page;
     * while it is true, onInterceptTouchEvent never takes the gesture, which leaves it to nested
     * scrolling.
     */
    private var inResourceArea = false

    /**
     * Direction of the last move larger than touchSlop: true means the finger moved down, which
     * snapToNearestEdge turns into collapsing; it is null until such a move and again after
     * ACTION_UP or ACTION_CANCEL.
     */
    var mCollapseGesture: Boolean? = null

    /**
     * True while animateToEdge runs; it blocks snapping and makes onNestedPreScroll swallow all
     * scroll, so the list does not move under the animation.
     */
    private var animating = false

    /**
     * Half the platform slop, so direction tracking and interception react to smaller moves.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 2f

    /**
     * Raw coordinates of the previous event, written after super.dispatchTouchEvent so that
     * onInterceptTouchEvent compares the current event with the one before it.
     */
    private var lastRawX: Float? = null
    private var lastRawY: Float? = null
    /**
     * Holds the y of the event being dispatched, in this view's coordinates; it is written on
     * every event and cleared at the end of the gesture.
     */
    private var touchDownY: Float? = null

    /**
     * Receives translationY after each change made through setTranslationY and from the animators'
     * update listeners.
     */
    var yChangedCallback: ((Float) -> Unit)? = null

    /** Told, without the value, when translationY changes; null clears it. */
    fun setYChangedCallback(callback: (() -> Unit)?) {
        yChangedCallback = callback?.let { c -> { _: Float -> c() } }
    }

    /**
     * Setting y also goes through here, so each step of dragBy, including its clamping, is
     * reported.
     */
    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        yChangedCallback?.invoke(translationY)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val rawX = ev.rawX
        val rawY = ev.rawY

        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x

                with(resourceViewPager) {
                    val recyclerView = findCurrentRecyclerView(this)

                    // Local y is compared with the pager's y and local x with the list's x, each
                    // as that view reports it.
                    inResourceArea = recyclerView != null &&
                        recyclerView.visibility == View.VISIBLE &&
                        y > this.y && x > recyclerView.x
                }
            }

            MotionEvent.ACTION_MOVE -> {
                lastRawY?.let { lastY ->
                    val slop = rawY - lastY
                    // Only a move larger than touchSlop since the previous event changes the
                    // direction; smaller moves keep the last one.
                    if (abs(slop) > touchSlop) {
                        mCollapseGesture = slop > 0
                    }
                }
            }
        }
        // Set before dispatch so that nested scroll callbacks triggered by this event see its
        // position.
        touchDownY = y
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        // State is cleared only after dispatch, so onTouchEvent and onStopNestedScroll can still
        // read mCollapseGesture while they handle ACTION_UP.
        if (ev.action != MotionEvent.ACTION_CANCEL && ev.action != MotionEvent.ACTION_UP) {
            lastRawX = rawX
            lastRawY = rawY
        } else {
            touchDownY = null
            lastRawX = null
            lastRawY = null
            mCollapseGesture = null
        }
        return dispatchTouchEvent
    }

    private fun findCurrentRecyclerView(viewPager: ImageMarkResourceViewPager): View? {
        return viewPager
            .currentItemView?.findViewById(R.id.rv_image_mark_resource)
    }

    /**
     * The sum is only the default, because the constructor body runs after this initializer and
     * replaces it with collapseModeVisibleHeight when the layout sets that attribute.
     */
    var mCollapseHeight =
        IxsatixApplication.getContext().resources.getDimension(R.dimen.photo_edit_image_mark_resource_menu_shadow_height) + IxsatixApplication.getContext().resources.getDimension(
            R.dimen.photo_edit_image_mark_resource_category_bar_height
        ) +  ImageMarkResourceAdapter.getDefaultScrollWidth()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.let {
            it.obtainStyledAttributes(
                attrs,
                R.styleable.MarkMaterialNestedLayout
            ).apply {
                mCollapseHeight =
                    getDimension(
                        R.styleable.MarkMaterialNestedLayout_collapseModeVisibleHeight,
                        mCollapseHeight
                    )
                recycle()
            }
        }

    }

    /**
     * Example: with expandY 0, collapseY 600 and y 450, expanding gives a distance of 450 and a
     * duration of 450 * 300 / 600 = 225 ms; negative results become 0.
     */
    private fun animateToEdge(toCollapse: Boolean) {
        val startY = expandY
        val endY = collapseY

        val targetY = if (toCollapse) endY else startY
        val distance = abs(targetY - y)
        val totalRange = endY - startY
        // Duration scales with the remaining distance, 300ms for the full range
        val duration = (distance * 300 / totalRange).toLong().let {
            if (it <= 0) 0 else it
        }

        animate().y(targetY)
            .setUpdateListener { yChangedCallback?.invoke(translationY) }
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }
            })
            .start()
    }

    private val resourceViewPager: ImageMarkResourceViewPager
        get() {
            val viewPager =
                findViewById<ImageMarkResourceViewPager>(R.id.vp_photo_edit_resource_item)
            return viewPager
        }

    // Settles at the edge the last gesture pointed to, or at the nearer one
    private fun snapToNearestEdge() {
        if (animating) return
        // The panel already rests on an edge, so there is nothing to animate.
        if (!isBetweenEdges()) return

        // Example: expandY 0 and collapseY 800 give midY 400, so y 500 collapses and y 300
        // expands.
        val toCollapse = mCollapseGesture ?: run {
            val midY = (expandY + collapseY) / 2f
            y > midY
        }
        animateToEdge(toCollapse)
    }

    private fun isBetweenEdges(): Boolean = y != expandY && y != collapseY

    /**
     * Shifts the panel by dealtY, then clamps y into expandY..collapseY, so a drag never passes
     * either edge.
     */
    private fun dragBy(dealtY: Float) {
        val startY = expandY
        val endY = collapseY
        translationY += dealtY

        y = max(y, startY)
        if (y > endY) {
            y = endY
        }
    }

    fun collapse() {
        animateToEdge(true)
    }

    /**
     * Animates the top down to the parent's height, which leaves the panel fully below the parent.
     * It does nothing when the parent is not a ViewGroup, and unlike animateToEdge it does not set
     * animating.
     */
    fun slideOut(duration: Long, listener: AnimatorListenerAdapter?) {
        val parent = parent as? ViewGroup ?: return
        val parentHeight = parent.height

        animate()
            .y(parentHeight.toFloat())
            .setUpdateListener { yChangedCallback?.invoke(translationY) }
            .setInterpolator(SlideOutInterpolator())
            .setDuration(duration)
            .setListener(listener)
            .start()
    }

    /**
     * Jumps to the parent's bottom, then rises to parentHeight - mCollapseHeight, the same spot as
     * collapseY.
     */
    fun showPeek(duration: Long, listener: AnimatorListenerAdapter?) {
        val parent = parent as? ViewGroup ?: return
        val parentHeight = parent.height

        y = parentHeight.toFloat()

        val peekY = parentHeight - mCollapseHeight

        animate()
            .y(peekY)
            .setUpdateListener { yChangedCallback?.invoke(translationY) }
            .setInterpolator(PeekInterpolator())
            .setDuration(duration)
            .setListener(listener)
            .start()
    }


    /**
     * Example: a parent 1920 high with mCollapseHeight 400 gives 1520; the cast throws if the
     * parent is not a ViewGroup.
     */
    val collapseY: Float get() = (parent as ViewGroup).height - mCollapseHeight

    /**
     * The untranslated position, so an expanded panel has translationY 0.
     */
    val expandY: Float get() = top.toFloat()

    val visibleHeight: Float get() = height.toFloat() - translationY

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any size change puts the panel back in the collapsed position.
        y = collapseY
    }

    private var dragDownY: Float? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // There is nothing to compare on the first event of a gesture, because the previous
        // coordinates are cleared when a gesture ends.
        val lastDragX = lastRawX ?: return false
        val lastDragY = lastRawY ?: return false

        // Differences are measured per event, not from the down point; a move is taken only when
        // it is mostly vertical and the gesture did not start over the resource list.
        if (abs(ev.rawY - lastDragY) < touchSlop) return false

        val dX = ev.rawX - lastDragX
        val dY = ev.rawY - lastDragY
        val intercepted = abs(dX) < abs(dY)
        if (inResourceArea) return false
        return intercepted
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Flings are refused, so only finger-driven scroll moves the panel.
        if (type == ViewCompat.TYPE_NON_TOUCH) return false
        return if (animating) {
            true
        } else {
            // Only vertical LinearLayoutManager lists are accepted, and canScrollInDirection
            // relies on this for its cast.
            if (target is RecyclerView &&
                target.layoutManager is LinearLayoutManager &&
                (target.layoutManager as LinearLayoutManager).orientation == RecyclerView.VERTICAL
            ) {
                true
            } else {
                false
            }
        }
    }

    /**
     * A negative dy asks whether the list can still move toward its start; any other dy asks about
     * its end. With an empty list both lookups return -1 and itemCount - 1 is also -1, so the
     * result is false and the panel takes the scroll.
     */
    private fun canScrollInDirection(target: RecyclerView, dy: Int): Boolean {
        val layoutManager = target.layoutManager
        val linearLayoutManager = layoutManager as LinearLayoutManager
        return if (dy < 0) {
            linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0
        } else {
            linearLayoutManager.findLastCompletelyVisibleItemPosition() != linearLayoutManager.itemCount - 1
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        if (type == ViewCompat.TYPE_NON_TOUCH) return
        snapToNearestEdge()
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {}

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (target !is RecyclerView) return

        if (type == ViewCompat.TYPE_NON_TOUCH) return

        if (animating) {
            consumed[1] = dy
            return
        }
        // True when the touch is above the pager.
        val touchAtThumb =
            touchDownY != null && touchDownY!! < resourceViewPager.y
        val shouldExpanded = isBetweenEdges() || touchAtThumb
        // When the panel rests on an edge, the touch is on the pager and the list can still
        // scroll, the list scrolls and the panel stays put.
        if (!shouldExpanded && canScrollInDirection(target, dy)) {
            return
        }
        val startY = y
        // Upward finger motion (positive dy) raises the panel. Example: with expandY 900, y 910
        // and dy 30, y clamps to 900, consumed[1] becomes 10 and the list receives the other 20.
        dragBy(-dy.toFloat())
        consumed[1] = (startY - y).toInt()
    }

    /**
     * Scroll left over by the list does not move the panel.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Handles intercepted gestures. Each move drags the panel by the raw y change since the
        // previous move, and the first move only records its position because dragDownY starts as
        // null.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val y = event.rawY
                dragDownY?.also { downY ->
                    dragBy(y - downY)
                }
                dragDownY = y
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                snapToNearestEdge()
                dragDownY = null
            }
        }
        // Always consumes the event, so the rest of the gesture keeps coming here.
        return true
    }
}
