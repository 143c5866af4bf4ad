/*
 * Forwards touch events from the main activity to a user pager fragment's app bar scroll helper.
 * It does this only while that fragment is visible, so a hidden fragment's app bar gets no
 * touches.
 */
package com.huaban.android.modules.users.profile

import android.view.MotionEvent
import com.huaban.android.modules.main.MainActivity

class UserViewPagerTouchListener(private val fragment: UserViewPagerFragment) : MainActivity.TouchEventListener {
    override fun onTouchEvent(event: MotionEvent) {
        if (fragment.isVisible) {
            fragment.mAppbarScrollStateHelper.dispatchTouchEvent(event)
        }
    }
}
