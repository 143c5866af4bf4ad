package app.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a root view's visible height: when the keyboard covers more than a fifth of it, the
 * keyboard counts as shown, and its height is the covered part.
 */
class RootLayoutListener {

    private var rootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var lastShown: Boolean? = null

    fun attach(rootView: View, onChange: (isSoftInputShow: Boolean, rootHeight: Int, softInputHeight: Int) -> Unit) {
        detach()
        this.rootView = rootView
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            rootView.getWindowVisibleDisplayFrame(frame)
            val rootHeight = rootView.rootView.height
            val softInputHeight = (rootHeight - frame.bottom).coerceAtLeast(0)
            val shown = rootHeight > 0 && softInputHeight > rootHeight / 5
            if (shown != lastShown) {
                lastShown = shown
                onChange(shown, rootHeight, if (shown) softInputHeight else 0)
            }
        }
        layoutListener = listener
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun detach() {
        layoutListener?.let { rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        rootView = null
        lastShown = null
    }
}
