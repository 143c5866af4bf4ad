package com.ixsatix.android.sls.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/** Whether a pausing screen is going away for good, so the load reports it started are dropped. */
object RUtil {

    @JvmStatic
    fun shouldReset(owner: LifecycleOwner): Boolean = when (owner) {
        is Activity -> owner.isFinishing
        is Fragment -> owner.isRemoving || owner.activity?.isFinishing == true
        else -> false
    }
}
