package app.keyboard

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DisplayUtils

/**
 * 使用 Popup 技巧的软键盘高度监听器。
 * 通过在 Window 上附加一个不可见的空 Popup，在全局布局改变后计算窗口可视区域以估算键盘高度，并通过监听器回调。
 */
internal class SoftInputPopup(private val activity: Activity) :
    PopupWindow(activity) {
    private var visible = false

    private var maxBottom = 0


    private var lastBottom = 0

    private var listener: KeyboardHeightListener? = null

    private val blankView = View(activity)

    private val contentRoot: View = activity.findViewById(android.R.id.content)
    /**
     * All size checks run on the main looper.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    init {
        blankView.setBackgroundColor(
            IxsatixApplication.getInstance().getResources().getColor(android.R.color.transparent)
        )

        contentView = blankView
        // The popup has zero width but full height, so it blocks no touches but still tracks the
        // keyboard vertically.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        // The popup resizes with the keyboard even while the activity window is set to adjust
        // nothing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        inputMethodMode = INPUT_METHOD_NEEDED

        // Every layout change schedules a check 50 ms later, after the resize has settled.
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            scheduleCheck()
        }
    }
    private fun scheduleCheck() {
        handler?.postDelayed({
            refresh()
        }, 50)
    }


    private fun refresh() {
        if (blankView == null) return
        updateKeyboardHeight()
    }

    private fun updateKeyboardHeight() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        // maxBottom keeps the largest bottom seen so far, taken as the bottom with no keyboard
        // shown.
        if (rect.bottom > maxBottom) {
            maxBottom = rect.bottom
        }
        val screenHeight = DisplayUtils.getScreenHeight(activity)
        // For example, a maxBottom of 2400 and a rect.bottom of 1500 give 900. With a screen
        // height of 2400 the threshold is 600, so this counts as visible.
        val keyboardHeight = maxBottom - rect.bottom
        // Changes no larger than a quarter of the screen height are not treated as a keyboard.
        val visible = keyboardHeight > screenHeight / 4
        if (!this.visible && visible) {
            this.visible = true
            notifyHeight(keyboardHeight)
        } else if (this.visible && visible && lastBottom != keyboardHeight) {
            // 键盘已显示且高度变化
            this.visible = true
            notifyHeight(keyboardHeight)
        } else if (this.visible && !visible) {
            this.visible = false
            notifyHeight(0)
        }
        // This holds the last computed keyboard height, not a bottom coordinate. It lets a resize
        // of an open keyboard be reported once.
        lastBottom = keyboardHeight
    }

    private fun notifyHeight(height: Int) {
        if (listener != null) {
            listener!!.onHeightChanged(height)
        }
    }

    fun release(){
        // The listener is cleared first, so checks still pending after dismissal report nothing.
        listener = null
        this.dismiss()
    }

    fun setListener(listener: KeyboardHeightListener?) {
        this.listener = listener
    }

    fun interface KeyboardHeightListener {
        /**
         * 软键盘高度改变
         *
         * @param keyboardHeight px
         */
        fun onHeightChanged(keyboardHeight: Int)
    }


    fun attachToWindow() {
        contentRoot.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // showAtLocation needs a window token, so the popup is shown only once the content
                // root is attached, and only if it is not already showing.
                if (!isShowing && contentRoot.windowToken != null) {
                    setBackgroundDrawable(ColorDrawable(0))
                    showAtLocation(contentRoot, 0, 0, 0)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // 无需处理
            }
        })
    }

}
