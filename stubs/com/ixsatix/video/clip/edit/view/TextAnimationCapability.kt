// Stand-in for the video app's purchase dialog (billing is not rebuilt here): it answers unpaid, so nothing is exported as bought.
package com.ixsatix.video.clip.edit.view

import android.content.Context

/**
 * The purchase dialog of the video app (EditNavigationView opens it before a paid export); [onResult] gets whether it was bought.
 */
class TextAnimationCapability(private val context: Context, private val onResult: (Boolean) -> Unit) {

    fun show() {
        onResult(false)
    }
}
