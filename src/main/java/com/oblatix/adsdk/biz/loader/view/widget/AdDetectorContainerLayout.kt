/*
 * Wraps ad content and turns taps, or upward flings when slide-up mode is on, into a call to the
 * listener passed to setOnClickListener, setting clickType just before that call. Each touch first
 * goes to the children as usual. Only then, if stopDetector() has not been called and no
 * adClickView is set, is the same event fed to one of two GestureDetectors, picked per event by
 * isUsingSlideUpGesture. When an adClickView is set and visible, it is hidden for the dispatch so
 * touches reach the views beneath it.
 */
package com.oblatix.adsdk.biz.loader.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.oblatix.adsdk.ext.adLog

class AdDetectorContainerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "AdDetectorContainer"
    }

    /**
     * 点击类型：0 默认点击，1 上滑手势
     */
    var clickType = 0
        /**
         * A tap in default mode sets 0; in slide-up mode both a tap and a long enough upward fling
         * set 1, always before the click listener runs, so the listener can read it.
         */
        private set

    /**
     * Only ever set to true, by stopDetector(), so from then on the layout just forwards events to
     * its children.
     */
    private var stopDetector = false

    /**
     * 广告视图
     */
    private var adClickView: View? = null

    /**
     * 滑动有效距离
     */
    private var flingMinDistance = 50

    /**
     * 是否用上滑手势，默认false
     */
    private var isUsingSlideUpGesture = false

    private var onTouchListener: OnTouchListener? = null
    private var onClickListener: OnClickListener? = null

    /**
     * 默认点击手势
     */
    private val defaultGestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.OnGestureListener {
            // Returning true makes the detector report ACTION_DOWN as handled, so
            // dispatchTouchEvent returns true and the parent keeps sending the rest of the gesture
            // here even when no child took it.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                adLog("$TAG, onSingleTapUp")
                clickType = 0
                return onAdDetectorClick()
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return true
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {

            }

        }

    /**
     * 上滑手势
     */
    private val slideUpGestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                adLog("$TAG, onSingleTapUp")
                clickType = 1
                return onAdDetectorClick()
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                adLog("$TAG, y1: ${e1.y}, y2: ${e2.y}, offset: ${e2.y - e1.y}")
                // Screen y grows downward, so a swipe from y=400 to y=320 gives 80 > 50 and counts
                // as a click; a 50-pixel or shorter swipe, or any downward swipe, returns false
                // with no click.
                return if (e1.y - e2.y > flingMinDistance) {
                    adLog("$TAG, 上滑手势")
                    clickType = 1
                    onAdDetectorClick()
                } else false
            }
        }

    private val defaultGestureDetector = GestureDetector(context, defaultGestureListener)
    private val slideUpGestureDetector = GestureDetector(context, slideUpGestureListener)

    /**
     * 广告点击事件
     *
     * @return 是否放行事件分发
     */
    private fun onAdDetectorClick(): Boolean {
        // Passes this layout as the clicked view. The detectors only run when adClickView is null,
        // so on those paths this returns true.
        onClickListener?.onClick(this)
        return adClickView == null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val clickView = adClickView
        if (!stopDetector && clickView != null && clickView.visibility == VISIBLE) {
            // 点击透传
            clickView.visibility = GONE
            // The view is hidden before this event is dispatched and is restored by a posted
            // runnable. This repeats for every event that arrives while it is visible.
            clickView.post { clickView.visibility = VISIBLE }
        }
        // Children see the event before gesture detection, and detection runs whatever they
        // return, so a child that handles a tap does not stop the ad click here.
        val superConsumed = super.dispatchTouchEvent(ev)
        adLog("$TAG, superConsumed:$superConsumed stopDetector $stopDetector")

        if (stopDetector) {
            // 广告已经结束了
            return superConsumed
        }

        // 设置了adClickView时本层不处理手势
        // With an adClickView set, the gesture detectors never run, so clickType and
        // onClickListener are not triggered from this layout.
        if (clickView != null) {
            return superConsumed
        }

        // 交给对应的手势检测器处理
        val gestureConsumed =
            if (isUsingSlideUpGesture) slideUpGestureDetector.onTouchEvent(ev) else defaultGestureDetector.onTouchEvent(
                ev
            )
        return superConsumed || gestureConsumed
    }

    fun setAdClickView(view: View) {
        this.adClickView = view
    }

    fun setFlingMinDistance(distance: Int) {
        this.flingMinDistance = distance
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Super is not called, so the View's own click handling never gets this listener; it runs
        // only from onAdDetectorClick.
        onClickListener = listener
    }

    override fun setOnTouchListener(listener: OnTouchListener?) {
        super.setOnTouchListener(listener)
        onTouchListener = listener
    }

    fun setUsingSlideUpGesture(usingSlideUpGesture: Boolean) {
        isUsingSlideUpGesture = usingSlideUpGesture
    }

    /**
     * One-way: afterwards adClickView is no longer hidden and no gesture is detected.
     */
    fun stopDetector() {
        stopDetector = true
    }

    val clickXY = IntArray(2)
}
