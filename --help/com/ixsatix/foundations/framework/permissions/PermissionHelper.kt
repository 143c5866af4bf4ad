@file:JvmName("PermissionHelper")

package com.ixsatix.foundations.framework.permissions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixsatix.foundations.framework.R
import com.ixsatix.foundations.sdk.core.DisplayUtils
import pub.devrel.easypermissions.AppSettingsDialog
import app.thread.MainThread

/**
 * 删除权限请求提示
 */
fun removeRequestPermissionHint(activity: Activity?) {
    // The same token is used when posting the hint, so this cancels a hint still waiting in its
    // 200 ms delay and also removes one already on screen.
    MainThread.removeCallbacks("showRequestPermissionTopHint")
    activity?.let {
        it.window?.decorView?.let { dv ->
            dv.findViewById<FrameLayout>(android.R.id.content)?.let { cv ->
                cv.findViewById<View>(R.id.root_request_permission_hint)?.let { hv ->
                    (hv.parent as? ViewGroup)?.removeView(hv)
                }
            }
        }
    }
}


/**
 * 显示权限请求提示
 */
fun Activity?.showPermissionHint(@StringRes contentResId: Int) {
    showPermissionHintWithContent(content = contentResId)
}

fun Activity?.showPermissionHintWithContent(
    @StringRes content: Int,
    @StringRes title: Int = R.string.permission_request_title
) {
    this?.let {
        if (!this.isFinishing && !this.isDestroyed) {
            // Clearing first means repeated calls leave at most one hint view in the content
            // frame.
            removeRequestPermissionHint(this)
            MainThread.postDelayedWithToken({
                // The activity may finish during the 200 ms delay, so addHintView checks its state
                // again.
                addHintView(this, title, content)
            }, "showRequestPermissionTopHint", 200)
        }
    }
}

private fun addHintView(activity: Activity, title: Int, content: Int) {
    if (!activity.run { isFinishing || isDestroyed }) {
        activity.window?.let { dv ->
            dv.decorView?.let { decorView ->
                (decorView.findViewById<FrameLayout>(android.R.id.content))?.let { rootView ->
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_request_permission_top_hint, null)
                    view.findViewById<TextView>(R.id.tv_title)?.setText(title)
                    view.findViewById<TextView>(R.id.tv_content)?.setText(content)
                    val lp = MarginLayoutParams(
                        MarginLayoutParams.MATCH_PARENT,
                        MarginLayoutParams.WRAP_CONTENT
                    )
                    // The hint sits 3 dp below the status bar, with a 15 dp gap on each side.
                    lp.topMargin = DisplayUtils.getStatusBarHeight() + DisplayUtils.dp2px(activity, 3f)
                    lp.leftMargin = DisplayUtils.dp2px(activity, 15f)
                    lp.rightMargin = DisplayUtils.dp2px(activity, 15f)
                    rootView.addView(view, lp)
                }
            }
        }
    }
}

fun Activity.showAppSettingsDialog(
    reqCode: Int,
    @StringRes hint: Int = R.string.permission_denied_title,
    @StringRes cancel: Int = R.string.permission_denied_cancel,
    @StringRes setting: Int = R.string.permission_denied_setting
) {
    AppSettingsDialog
        .Builder(this)
        .setTitle(hint)
        .setNegativeButton(cancel)
        .setPositiveButton(setting)
        .setRequestCode(reqCode)
        .build()
        .show()
}

fun Activity.showPermissionDeniedDialog(reqCode: Int) {
    // Uses the default title and button strings of showAppSettingsDialog.
    showAppSettingsDialog(reqCode)
}
