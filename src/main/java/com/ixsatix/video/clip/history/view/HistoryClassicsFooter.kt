/*
 * Load-more footer for the history list that replaces the parent's state handling. The arrow and
 * label stay hidden. The text shows the loading string in each listed state, switches to the
 * end-of-list string once no more data is flagged, and shows a failure string when a load finishes
 * unsuccessfully. mNoMoreData is shared by all three methods; while it is set, state changes leave
 * the text alone and onFinish returns 0.
 */
package com.ixsatix.video.clip.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixsatix.foundations.uikit.refreshlayout.HlgClassicsFooter
import com.ixsatix.video.R
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 上拉加载 覆写部分方法
 */
class HistoryClassicsFooter : HlgClassicsFooter  {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // 不调用父类实现，始终隐藏箭头和进度，只更新文案

        label?.visibility = View.GONE
        arrowView.visibility = View.GONE
        // Keeps the end-of-list text set by setNoMoreData from being overwritten by later state
        // changes.
        if (mNoMoreData) return
        when (newState) {
            RefreshState.None -> textView.text = context.getString(R.string.home_hard_loading)
            RefreshState.PullToUpLoad -> textView.text = context.getString(R.string.home_hard_loading)
            RefreshState.Loading -> textView.text = context.getString(R.string.home_hard_loading)
            RefreshState.ReleaseToLoad -> textView.text = context.getString(R.string.home_hard_loading)
            RefreshState.LoadReleased -> textView.text = context.getString(R.string.home_hard_loading)
            RefreshState.Refreshing -> textView.text = context.getString(R.string.home_hard_loading)
            else -> {}
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Acts only on a change, so repeated calls with the same flag leave the text and animation
        // untouched.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData
            if (noMoreData) {
                textView.text = context.getString(R.string.footer_text)
            } else {
                textView.text = context.getString(R.string.home_hard_loading)
            }
            // Stops the spinner if one exists, otherwise turns the arrow back to 0 degrees over
            // 300 ms.
            if (mProgressDrawable != null) {
                mProgressDrawable?.stop()
            } else {
                arrowView.animate().rotation(0f).duration = 300
            }
            arrowView.visibility = View.GONE
            label.visibility = View.GONE
        }
        return true
    }

    override fun onFinish(refreshLayout: RefreshLayout?, success: Boolean): Int {

        if (!mNoMoreData) {
            if (mProgressDrawable != null) {
                mProgressDrawable?.stop()
            } else {
                arrowView.animate().rotation(0f).duration = 300
            }
            arrowView.visibility = View.GONE
            if (success) {
                textView.text = context.getString(R.string.home_hard_loading)
            } else {
                textView.text = context.getString(R.string.video_record_list_failed)
            }
            return mFinishDuration
        }

        // With no more data flagged, nothing is changed and 0 is returned instead of
        // mFinishDuration.
        return 0
    }

}
