/*
 * Shows an undimmed dialog window at the top of the screen that lays a PipetView over the editing
 * area. The caller passes in the source bitmap, the content rect, the container rect and a
 * listener, then calls show. initDatas sizes the PipetView and its container to the container
 * rect. It then draws the source bitmap into a bitmap the size of the container and gives the
 * PipetView the content rect shifted into container coordinates. setWindowLayoutParam sets the
 * window height from the value that the sizing step records. The listener receives color picks
 * through the PipetView and gets onDismiss when the fragment is destroyed.
 */
package com.ixsatix.painter.editor.view.pipet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment
import com.ixsatix.painter.editor.R

class PipetDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "PipetDialog"
    }

    private var mSourceBitmap: Bitmap? = null
    private var mContainerRect: Rect? = null
    private var mContentRect: Rect? = null
    /**
     * Starts at -1, which is the value of WindowManager.LayoutParams.MATCH_PARENT. If the window
     * is configured before setPipetViewSize runs, the window fills the screen height.
     */
    private var mPipetContainerViewHeight = -1

    private var mPipetView: PipetView? = null
    private var mPipetContainerView: FrameLayout? = null

    private var mColorPickedListener: OnColorPickedListener? = null

    private val statusBarHeight by lazy {
        DensityUtil.getStatusBarHeight()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_pipet
    }

    override fun initDatas() {
        setPipetViewSize()
        mPipetView?.setBitmap(getSourceBitmap())
        mContentRect?.let {
            // Without a container rect, the top offset is 0. For example, a content rect of
            // (0,300,1080,1500) with a container top of 200 becomes (1,101,1080,1300).
            val top = mContainerRect?.top ?: 0
            mPipetView?.apply {
                setContentRect(Rect(
                    (it.left + 1),
                    (it.top - top + 1),
                    it.right,
                    (it.bottom - top)
                ))
            }
        }
    }

    override fun setWindowLayoutParam(window: Window) {
        super.setWindowLayoutParam(window)
        val attributes = window.attributes
        attributes.dimAmount = 0.0f
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = mPipetContainerViewHeight
        // This assignment replaces any flags the base class set, leaving only
        // FLAG_NOT_TOUCH_MODAL. Touches outside the window therefore reach the windows behind it.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        attributes.gravity = Gravity.TOP
        window.attributes = attributes
    }

    override fun getCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initViews(rootView: View?) {
        // With no root view, both view fields stay null, and every later call through them does
        // nothing.
        rootView ?: return
        mPipetView = rootView.findViewById(R.id.pipet_view)
        mPipetContainerView = rootView.findViewById(R.id.pipet_container)
    }

    override fun initListener(rootView: View?) {
        rootView ?: return

        mPipetView?.apply {
            // The listener is copied to the PipetView only at this point. A listener set after the
            // views are initialized still gets onDismiss but no color picks.
            setOnColorPickedListener(mColorPickedListener)
        }
    }

    override fun onClick(v: View?) {
    }

    override fun getPanelViewId(): Int {
        return 0
    }

    override fun onExitDialog() {
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // The listener is told before the base class tears down, whatever way the dialog was
        // closed.
        mColorPickedListener?.onDismiss()
        super.onDestroy()
    }

    fun setOnColorPickedListener(listener: OnColorPickedListener?): PipetDialog {
        mColorPickedListener = listener
        return this
    }

    /**
     * 获取ps的bitmap
     */
    private fun getSourceBitmap(): Bitmap? {
        // Returns null if any of the bitmap, content rect or container rect is missing. In that
        // case the PipetView receives null.
        val bitmap = mSourceBitmap ?: return null
        val contentRect = mContentRect ?: return null
        val containerRect = mContainerRect ?: return null
        val containerBitmap =
            Bitmap.createBitmap(containerRect.width(), containerRect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(containerBitmap)
        // The source is drawn unscaled. Horizontally it goes at contentRect.left, and vertically
        // the container top is subtracted. For example, content (0,300) in a container whose top
        // is 200 draws at (0,100).
        canvas.drawBitmap(
            bitmap,
            contentRect.left.toFloat(),
            (contentRect.top - containerRect.top).toFloat(),
            null
        )
        canvas.save()
        canvas.restore()
        return containerBitmap
    }

    /**
     * 设置吸色view的size
     */
    private fun setPipetViewSize() {
        // Sizing is skipped entirely if the PipetView is not inside a FrameLayout or no container
        // rect is set.
        val layoutParams = (mPipetView?.layoutParams as? FrameLayout.LayoutParams) ?: return
        val containerRect = mContainerRect ?: return

        layoutParams.width = containerRect.width()
        layoutParams.height = containerRect.height()
        // For example, a container top of 300 with an 80px status bar gives a 220px top margin.
        layoutParams.topMargin = containerRect.top - statusBarHeight
        mPipetView?.layoutParams = layoutParams
        mPipetContainerView?.layoutParams = FrameLayout.LayoutParams(
            layoutParams.width,
            layoutParams.height
        ).apply {
            topMargin = layoutParams.topMargin
        }

        // The window height reaches from the top of the window to the bottom of the container,
        // using the margin plus the height.
        mPipetContainerViewHeight = layoutParams.topMargin + layoutParams.height

    }

    fun setContentRect(contentRect: Rect): PipetDialog {
        mContentRect = contentRect
        return this
    }

    fun setSourceBitmap(sourceBitmap: Bitmap): PipetDialog {
        mSourceBitmap = sourceBitmap
        return this
    }

    fun setContainerRect(containerRect: Rect): PipetDialog {
        mContainerRect = containerRect
        return this
    }

    fun show(fragmentManager: FragmentManager): PipetDialog {
        super.show(fragmentManager, TAG)
        return this
    }

    interface OnColorPickedListener {
        fun onColorPicked(color: String)
        fun onDismiss()
    }
}
