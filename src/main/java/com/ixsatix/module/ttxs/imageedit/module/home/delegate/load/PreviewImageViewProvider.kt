/*
 * Looks up the preview ImageView in the activity's current layout on each invocation, returning
 * null when no view with that id exists.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 预览图提供
 */
internal class PreviewImageViewProvider(private val activity: FragmentActivity) : () -> ImageView? {

    override fun invoke(): ImageView? {
        return activity.findViewById(R.id.iv_preview)
    }
}
