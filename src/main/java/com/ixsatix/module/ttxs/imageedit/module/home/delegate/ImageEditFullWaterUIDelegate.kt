/*
 * Shows and hides a full-screen watermark edit button with a 200 ms fade, and a tap on it asks the
 * editor manager to edit the currently selected element. initView must run before fadeWatermark,
 * because the view is looked up there; until then fadeWatermark returns at once. mFadingOut
 * records whether the last fade headed toward hidden, so a show request can reverse it.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.BasImageEditorUIDelegate
import com.ixsatix.module.ttxs.photoedit.R

class ImageEditFullWaterUIDelegate constructor(
    activity: Activity,
    viewModel: BasImageEditorUIDelegate.EditorProvider
) : UIDelegate<BasImageEditorUIDelegate.EditorProvider>(activity, viewModel) {

    var mFlEditWatermark: View? = null

    /**
     * True while the latest requested fade is toward hidden, because the view stays VISIBLE until
     * that fade ends.
     */
    private var mFadingOut = false

    private fun onEditClick(view: View) {
        viewModel.editorManager?.editElement(viewModel.editorManager?.selectedElement)
    }

    override fun initView() {
        super.initView()
        mFlEditWatermark = findViewById<View>(R.id.fl_mark_fullscreen_watermark_edit_btn)?.apply {
            setOnClickListener { onEditClick(it) }
        }
    }

    fun fadeWatermark(show: Boolean) {
        val spaceView = mFlEditWatermark ?: return

        // A show on a view that is visible and not fading out does nothing, and neither does a
        // hide on a GONE view.
        if (show && spaceView.visibility == View.VISIBLE && !mFadingOut) return
        if (!show && spaceView.visibility == View.GONE) return

        // The view starts fully transparent so the fade-in is seen from zero.
        if (show && spaceView.visibility != View.VISIBLE) {
            spaceView.alpha = 0f
            spaceView.visibility = View.VISIBLE
        }

        mFadingOut = !show
        spaceView.animate()
            .setDuration(200L)
            .alpha(if (show) 1f else 0f)
            .setListener(WatermarkFadeListener(spaceView, show))
            .start()
    }

    private class WatermarkFadeListener constructor(
        private val view: View,
        private val show: Boolean
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // View.animate() returns the same animator each time, so the listener is cleared to
            // keep it from firing on later animations; only a hide ends with GONE.
            view.animate().setListener(null)
            if (!show) view.visibility = View.GONE
        }
    }
}
