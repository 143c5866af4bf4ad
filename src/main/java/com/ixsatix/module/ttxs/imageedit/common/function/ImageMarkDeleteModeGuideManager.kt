/*
 * Shows the delete-mode guide dialog unless it is already showing or DeleteModeGuideStore reports
 * it was shown.
 */
package com.ixsatix.module.ttxs.imageedit.common.function

import android.app.Activity
import com.ixsatix.module.ttxs.imageedit.util.DeleteModeGuideStore
import guidedialog.Coat

class ImageMarkDeleteModeGuideManager(val activity: Activity?) {

    /**
     * Built on first use; null without an Activity, so every call becomes a no-op.
     */
    private val mDeleteResourceGuideDialog: Coat? by lazy {
        if (activity != null) {
            Coat(activity)
        } else {
            null
        }
    }

    fun dismiss() {
        mDeleteResourceGuideDialog?.dismiss()
    }

    fun isShowing(): Boolean {
        return mDeleteResourceGuideDialog?.isShowing == true
    }

    fun show() {
        if (isShowing() || DeleteModeGuideStore.isShown()) {
            return
        }
        // The flag is set before showing, so a null dialog still counts as shown.
        DeleteModeGuideStore.markShown()
        mDeleteResourceGuideDialog?.show()
    }
}
