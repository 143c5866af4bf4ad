/*
 * Root tab fragment that consumes every back press. It pops a child when more than one is stacked.
 * Otherwise, on the home tab two presses finish the activity, and on other tabs it asks the host
 * activity, if it implements OnBackToFirstListener, to return to the first tab.
 */
package com.huaban.android.base

import android.content.Context
import android.widget.Toast
import com.huaban.android.R
import com.huaban.android.extensions.runDelayed
import com.huaban.android.modules.home.HomeFragment

abstract class BaseRootTabFragment : BaseFragment() {

    var mBackPressedCount = 0

    var mBackToFirstListener: OnBackToFirstListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBackToFirstListener)
            mBackToFirstListener = context
    }

    override fun onBackPressedSupport(): Boolean {
        if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
        } else {
            if (this is HomeFragment) {
                // 连续两次back关闭app
                triggerBackCount()
            } else {
                // 子fragment返回顶层Root Fragment
                mBackToFirstListener?.onBackToFirstFragment()
            }
        }
        return true
    }

    // 连续两次back关闭app
    private fun triggerBackCount() {
        // The first press shows a toast and resets the count after 2000 ms. A second press inside
        // that window finishes the activity.
        when (++mBackPressedCount) {
            1 -> {
                Toast.makeText(requireActivity(), R.string.main_double_click_exit, Toast.LENGTH_SHORT).show()
                runDelayed(2000L) { mBackPressedCount = 0 }
            }
            2 -> _mActivity.finish()
            else -> mBackPressedCount = 0
        }
    }

    interface OnBackToFirstListener {
        fun onBackToFirstFragment()
    }
}
