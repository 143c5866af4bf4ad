package com.huaban.android.util

import android.content.Context
import app.common.toast.ToastUtils

/**
 * The older screens' toasts; the showing is app.common.toast.ToastUtils'.
 */
object ToastHelper {
    fun showToast(message: String, context: Context) {
        ToastUtils.showToast(context, message)
    }
}
