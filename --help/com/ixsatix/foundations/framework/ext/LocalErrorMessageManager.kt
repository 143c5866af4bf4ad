package com.ixsatix.foundations.framework.ext

import app.common.toast.ToastUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication

/**
 * Shows a failure's message to the user as a toast (launchSafely's showErrorToast).
 */
object LocalErrorMessageManager {
    fun showException(e: Exception) {
        ToastUtils.showToast(IxsatixApplication.getContext(), e.message)
    }
}
