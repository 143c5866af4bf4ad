package com.ixsatix.gui.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import com.ixsatix.gui.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.jvm.internal.Ref
import app.display.dpToPx
import app.display.getSafeStatusBarHeight

object GUIBackPopup {

    private fun createPopupWindow(activity: Activity, callback: (Int) -> Unit): PopupWindow {
        return PopupWindow(activity).apply {
            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_back_pop, null).apply {
                // A shared flag lets the confirm click tell the dismiss listener which way the
                // popup closed.
                val isConfirm = Ref.BooleanRef()
                findViewById<View>(R.id.fl_confirm).setOnClickListener {
                    isConfirm.element = true
                    dismiss()
                }
                findViewById<View>(R.id.fl_cancel).setOnClickListener {
                    dismiss()
                }
                // Every close path ends here: confirm, cancel, outside touch or back. Alpha is
                // reset to 1.0, undoing dimBackground's 0.4.
                setOnDismissListener {
                    val window: Window = activity.window
                    val lp: WindowManager.LayoutParams = activity.window.attributes
                    lp.alpha = 1.0f
                    window.attributes = lp
                    if (isConfirm.element) {
                        callback.invoke(0)
                    } else {
                        callback.invoke(1)
                    }
                }
            }
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // With a background drawable set, outside touches can dismiss the popup.
            setBackgroundDrawable(ColorDrawable())
            // 设置popupWindow外部可点击
            isOutsideTouchable = true
            // 设置 popupWindow 里的按钮可以获取到焦点
            // 设置 popupWindow 可以获取到焦点
            isFocusable = true
        }
    }

    private fun showPopup(activity: Activity, x: Int, y: Int, callback: (Int) -> Unit) {
        val popupWindow = createPopupWindow(activity, callback)
        // The window is dimmed before the popup shows, and the dismiss listener restores it.
        dimBackground(activity, popupWindow)
        popupWindow.showAtLocation(
            activity.window?.decorView?.findViewById<View>(android.R.id.content),
            Gravity.NO_GRAVITY, x, y
        )
    }

    private fun dimBackground(activity: Activity, popupWindow: PopupWindow) {
        val window: Window = activity.window
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = 0.4f
        window.attributes = lp
    }

    fun show(activity: Activity, callback: (Int) -> Unit) {
        // The popup sits 10dp from the left and 44dp below the safe status bar height.
        showPopup(activity, activity.dpToPx(10f), activity.getSafeStatusBarHeight() + activity.dpToPx(44f), callback)
    }

    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonId
}
