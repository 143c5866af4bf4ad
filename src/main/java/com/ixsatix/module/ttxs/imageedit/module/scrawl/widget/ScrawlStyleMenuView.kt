/*
 * Builds a menu for scrawl styling: a row of four tabs (style, width, radius, background) above
 * either a style pager or one shared progress seek bar. A tab click arrives in onItemClick, which
 * routes to a show method for that position. That method sets mCurrentStyle, swaps which sub-view
 * is visible, loads the stored value for the mode into the bar and reports the mode to the
 * ElementMenuListener. While the user drags, each bar change is raised to progressMin before it is
 * displayed and forwarded. The radius and background tabs can be hidden and reshown from outside,
 * and hiding the active one falls back to the style list.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.annotation.IntRange
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager
import com.ixsatix.module.ttxs.photoedit.R

class ScrawlStyleMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), TypeTabIndicatorView.OnTabClickListener {

    private lateinit var typeTabIndicatorView: TypeTabIndicatorView
    private lateinit var progressBar: ScrawlProgressSeekView
    lateinit var mStyleListViewPager: ImageMarkResourceViewPager
    private var elementMenuListener: ElementMenuListener? = null
    /**
     * Values loaded into the bar on entering the radius, background and width modes; nothing in
     * this class writes them, so callers must keep them current.
     */
    var roundSize: Int = 0
    var backgroundSize: Int = 0
    var strokeWidthProgress: Int = 0
    // 0: style list, 1: stroke width, 2: corner radius, 3: background
    var mCurrentStyle: Int = 0
    var mTabSelectPos: Int = 0
    /**
     * Backing floor written through the progressMin setter; the getter uses it only in the style
     * and width modes.
     */
    var mProgressMin: Int = 0

    /**
     * The floor depends on the mode: radius and background always allow 0, and width uses 1 when
     * backgroundSize is 0. For example, with mProgressMin 5 in width mode the floor is 1 if
     * backgroundSize is 0 and 5 otherwise.
     */
    var progressMin: Int
        get() = when (mCurrentStyle) {
            2, 3 -> 0
            1 -> if (backgroundSize == 0) 1 else mProgressMin
            else -> mProgressMin
        }
        set(value) {
            mProgressMin = value
        }

    /**
     * Only raises values, with no upper bound: in width mode with backgroundSize 0, progress 0
     * becomes 1 and 40 stays 40.
     */
    fun clampProgress(progress: Int): Int = Math.max(progressMin, progress)

    private fun hideSubViews() {
        mStyleListViewPager.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    init {
        // Inflation and binding must come before bindSeekBarListener, because that method touches
        // the lateinit progressBar.
        initView(context)
    }

    private fun initView(context: Context) {
        // Attaching to this view lets bindViews find the tabs, bar and pager with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_scrawl_style_menu, this, true)
        bindViews()
        // A clickable view consumes touches, so taps on empty menu space do not fall through to
        // views behind it.
        isClickable = true
        bindSeekBarListener()
    }

    private fun bindSeekBarListener() {
        progressBar.setListener(object : ScrawlProgressSeekView.ProgressSeekListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val validProgress = clampProgress(progress)
                progressBar.setRightText(clampProgress(progress).toString())
                // Writing the clamped value back keeps the thumb from resting below the current
                // mode's floor.
                progressBar.progress = validProgress
                elementMenuListener?.onSizeChanged(validProgress, fromUser, mCurrentStyle)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                elementMenuListener?.onSeekFinished()
            }
        })
    }

    private fun bindViews() {
        typeTabIndicatorView = findViewById(R.id.indicator_container)
        // Tab positions 0 to 3 match the mCurrentStyle codes used by onItemClick and
        // restoreTabSelection.
        typeTabIndicatorView.setTitles(tabTitles)
        typeTabIndicatorView.setOnTypeTabIndicatorViewCallback(this)
        progressBar = findViewById(R.id.progress_size)
        mStyleListViewPager = findViewById(R.id.viewpager_style)
        mStyleListViewPager.setAllowAutoScroll(false)
    }

    private fun showStyleList() {
        mCurrentStyle = 0
        showStyleMenu()
        progressBar.visibility = View.GONE
        mStyleListViewPager.visibility = View.VISIBLE
        elementMenuListener?.onModeChanged(mCurrentStyle)
    }

    private fun showBackgroundProgress() {
        hideSubViews()
        mCurrentStyle = 3
        progressBar.visibility = View.VISIBLE
        progressBar.progress = clampProgress(backgroundSize)
        progressBar.setRightText(clampProgress(backgroundSize).toString())
        elementMenuListener?.onModeChanged(mCurrentStyle)
    }

    private fun showRadiusProgress() {
        hideSubViews()
        mCurrentStyle = 2
        progressBar.visibility = View.VISIBLE
        progressBar.progress = clampProgress(roundSize)
        progressBar.setRightText(clampProgress(roundSize).toString())
        elementMenuListener?.onModeChanged(mCurrentStyle)
    }

    private fun showStyleMenu() {
        hideSubViews()
        mCurrentStyle = 0
        mStyleListViewPager.visibility = View.VISIBLE
        elementMenuListener?.onModeChanged(mCurrentStyle)
    }

    private fun showWidthProgress() {
        hideSubViews()
        mCurrentStyle = 1
        progressBar.visibility = View.VISIBLE
        progressBar.progress = Math.max(progressMin, clampProgress(strokeWidthProgress))
        progressBar.setRightText(clampProgress(strokeWidthProgress).toString())
        elementMenuListener?.onModeChanged(mCurrentStyle)
    }

    /**
     * Only unhides the tab; it neither selects it nor changes the mode.
     */
    fun showBackgroundTab() {
        typeTabIndicatorView.setTextItemVisibleOnly(3)

    }

    fun showRadiusTab() {
        typeTabIndicatorView.setTextItemVisibleOnly(2)
    }

    /**
     * When the background mode is active, the view switches straight back to the style pager and
     * reports mode 0, but the tab highlight is left unchanged.
     */
    fun resetBackgroundMenu() {
        typeTabIndicatorView.setTextItemGoneOnly(3)
        if (3 == mCurrentStyle) {
            progressBar.visibility = View.GONE
            mStyleListViewPager.visibility = View.VISIBLE
            mCurrentStyle = 0
            elementMenuListener?.onModeChanged(mCurrentStyle)
        }
    }

    fun resetRadiusMenu() {
        typeTabIndicatorView.setTextItemGoneOnly(2)
        if (mCurrentStyle == 2) {
            showStyleList()
        }
    }

    /**
     * Positions outside 0 to 3 only hide both sub-views. TypeTabIndicatorView highlights the
     * clicked tab after this call returns.
     */
    override fun onItemClick(position: Int, title: String?) {
        mTabSelectPos = position
        hideSubViews()
        if (0 == position) {
            showStyleMenu()
        }
        if (1 == position) {
            showWidthProgress()
        }
        if (2 == position) {
            showRadiusProgress()
        }
        if (3 == position) {
            showBackgroundProgress()
        }
    }

    /**
     * Re-applies the stored mode to both the tabs and the sub-views. The highlight is posted to
     * the tab view's message queue, so it runs after the current pass, whereas the show method
     * runs immediately.
     */
    fun restoreTabSelection() {

        if (mCurrentStyle == 0) {
            typeTabIndicatorView.post { typeTabIndicatorView.setTextItemSelected(0) }
            showStyleMenu()
        }
        if (1 == mCurrentStyle) {
            typeTabIndicatorView.post { typeTabIndicatorView.setTextItemSelected(1) }
            showWidthProgress()
        }
        if (2 == mCurrentStyle) {
            typeTabIndicatorView.post { typeTabIndicatorView.setTextItemSelected(2) }
            showRadiusProgress()
        }
        if (3 == mCurrentStyle) {
            typeTabIndicatorView.post { typeTabIndicatorView.setTextItemSelected(3) }
            showBackgroundProgress()
        }
    }

    fun setOnElementMenuClickListener(listener: ElementMenuListener?) {
        elementMenuListener = listener
    }

    /**
     * The 0 to 100 range is only annotated, and the value is not clamped to progressMin, unlike
     * values coming from drags.
     */
    fun setSizeProgress(@IntRange(from = 0, to = 100) sizeProgress: Int) {
        progressBar.progress = sizeProgress
    }

    fun setSizeProgressValueText(text: String?) {
        progressBar.setRightText(text)
    }

    interface ElementMenuListener {

        fun onModeChanged(mode: Int)

        fun onSizeChanged(progress: Int, fromUser: Boolean, style: Int)

        fun onSeekFinished()

    }

    companion object {

        /**
         * Resolved once, when the companion is first initialized, from the application context.
         */
        private val tabTitles = arrayOf(
            IxsatixApplication.getContext().getString(R.string.scrawl_tab_type_style),
            IxsatixApplication.getContext().getString(R.string.scrawl_tab_type_width),
            IxsatixApplication.getContext().getString(R.string.scrawl_tab_type_radius),
            IxsatixApplication.getContext().getString(R.string.scrawl_tab_type_background)
        )
    }
}
