package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.app.Activity
import config.FeatureConfig

/**
 * Adding an element to the team library needs the library right: without it the upgrade (VIP)
 * page opens for the given entry, and the listener hears whether the right is held now.
 */
object LibraryUpgradeDialog {

    interface ConfirmListener {
        fun onSuccess(doNotShowAnymore: Boolean)

        fun onFail(errorCode: Int, errorMessage: String?)
    }

    @JvmStatic
    fun show(activity: Activity, entry: String, listener: ConfirmListener) {
        FeatureConfig.showUpgrade(activity, null, entry)
        if (FeatureConfig.isEnabled()) {
            listener.onSuccess(true)
        } else {
            listener.onFail(-1, null)
        }
    }
}
