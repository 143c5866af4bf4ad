package com.ixsatix.gui.flutter.gui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixsatix.flutter.components.fgui.FGUIProcessAnimation
import com.ixsatix.gui.flutter.R

class FGUIProcessAnimationDialog(
    private val ctx: Context?,
    private val text: String = "",
    private val progressTime: Long = 10000L,
    private val showProgress: Boolean = true
): DialogFragment(R.layout.layout_progress_anim) {

    companion object {
        private const val DEFAULT_STYLE = DialogFragment.STYLE_NORMAL
    }

    var processAnim: FGUIProcessAnimation? = null

    /**
     * Goes through dismissAllowingStateLoss so that dismissing after the activity has saved its
     * state does not throw. Any other failure is only printed.
     */
    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DEFAULT_STYLE, R.style.ProgressAnimDialogStyle)
    }

    override fun onDestroyView() {
        // Release the animation before the view hierarchy is torn down.
        processAnim?.dismiss()
        processAnim = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            window?.setWindowAnimations(0)
            // The back key cannot close this dialog, so callers must dismiss it.
            setCancelable(false)
        }

        processAnim = view.findViewById<FGUIProcessAnimation?>(R.id.progress_anim)?.apply {
            init(childFragmentManager, promptLabel = text, processTime = progressTime, showProcess = showProgress)
        }
    }

    fun show() {
        try {
            (ctx as? FragmentActivity).takeIf {
                // Shows nothing when ctx is not a live FragmentActivity, or when its state is
                // already saved. This avoids a commit after onSaveInstanceState.
                it != null && !it.isFinishing && !it.isDestroyed && !it.supportFragmentManager.isStateSaved
            }?.let {
                super.show(it.supportFragmentManager, "FGUIProcessAnimationDialog")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
