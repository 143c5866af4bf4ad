/*
 * Forwards activity touch events to the category fragment's app bar helper, but only while that
 * fragment is visible.
 */
package com.huaban.android.modules.category.detail

import android.view.MotionEvent
import com.huaban.android.modules.main.MainActivity

class CategoryTouchListener(private val fragment: CategoryFragment) : MainActivity.TouchEventListener {
    override fun onTouchEvent(event: MotionEvent) {
        if (fragment.isVisible) fragment.mAppbarScrollStateHelper.dispatchTouchEvent(event)
    }
}
