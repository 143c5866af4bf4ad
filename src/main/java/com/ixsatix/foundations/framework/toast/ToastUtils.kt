package com.ixsatix.foundations.framework.toast

import android.content.Context
import app.common.toast.ToastUtils as AppToastUtils

/**
 * The framework's toasts under the package that the older screens import; the showing is
 * app.common.toast.ToastUtils'.
 */
object ToastUtils {
    fun showToast(msg: String?) = AppToastUtils.showToast(null, msg)

    fun showToast(context: Context?, msg: String?) = AppToastUtils.showToast(context, msg)
}
