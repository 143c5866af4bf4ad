package com.ixsatix.painter.editor.view.pipet

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment
import com.ixsatix.painter.editor.R

/**
 * Full-screen guide with a 0.7 dim. A tap anywhere on the root view dismisses it.
 */
class PipetGuideDialog : BaseDialogFragment() {

    companion object {
        const val TAG = "PipetGuideDialog"
    }

    private var mOnDismissListener: OnDismissListener? = null
    private var mPainterContainerHeight = 0

    private val statusBarHeight by lazy {
        DensityUtil.getStatusBarHeight()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_pipet_guide
    }

    override fun initListener(rootView: View?) {
        rootView?.setOnClickListener {
            onExitDialog()
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Stays 0 only when setPainterContainerHeight was never called. The layout then keeps its
        // own height.
        if (mPainterContainerHeight == 0) {
            return
        }
        val contentLayout = rootView.findViewById<LinearLayout>(R.id.ll_guide_content)!!
        val contentLayoutParams = contentLayout.layoutParams
        contentLayoutParams.height = mPainterContainerHeight
        contentLayout.layoutParams = contentLayoutParams
    }

    override fun onDestroy() {
        // Runs on every destroy, so the listener also hears dismissals that bypass onExitDialog.
        mOnDismissListener?.onDismiss()
        super.onDestroy()
    }

    fun setPainterContainerHeight(height: Int): PipetGuideDialog {
        // Adds twice the status bar height. For example, 1000 with a 60px bar gives 1160.
        // statusBarHeight is read at the first call.
        mPainterContainerHeight = height + statusBarHeight * 2
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener): PipetGuideDialog {
        mOnDismissListener = listener
        return this
    }

    override fun initDatas() {
    }

    override fun initViews(rootView: View?) {
    }

    override fun getPanelViewId(): Int {
        return 0
    }

    override fun onClick(v: View?) {
    }

    override fun onExitDialog() {
        dismissAllowingStateLoss()
    }

    override fun setWindowLayoutParam(window: Window) {
        super.setWindowLayoutParam(window)
        val attributes = window.attributes
        attributes.dimAmount = 0.7f
        attributes.alpha = 1.0f
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.TOP
        window.attributes = attributes
    }

    fun show(fragmentManager: FragmentManager): PipetGuideDialog {
        super.show(fragmentManager, TAG)
        return this
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
