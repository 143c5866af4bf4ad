/*
 * A horizontal bar with delete and cancel buttons that passes each click to one listener set from
 * outside. It starts gone. showWithAnimation makes it visible and slides it up from one bar height
 * below. hideWithAnimation slides it down and only then sets it gone.
 */
package com.ixsatix.module.ttxs.imageedit.common.function

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ViewImageMarkDeleteModeBarBinding

/**
 * The bar over a material list in delete mode: delete the checked materials, or cancel. It slides up
 * when shown and down when hidden.
 */
class ImageMarkDeleteModeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnStatusChangeListener {
        fun onClickCancel()

        fun onDeleteClick()
    }

    private val binding: ViewImageMarkDeleteModeBarBinding
    private var listener: OnStatusChangeListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding = ViewImageMarkDeleteModeBarBinding.inflate(LayoutInflater.from(context), this)
        binding.deleteButton.setText(R.string.mark_delete_mode_delete)
        binding.cancelButton.setText(R.string.cancel)
        binding.deleteButton.setOnClickListener { listener?.onDeleteClick() }
        binding.cancelButton.setOnClickListener { listener?.onClickCancel() }
        visibility = GONE
    }

    fun setOnStatusChangeListener(listener: OnStatusChangeListener?) {
        this.listener = listener
    }

    fun setDeleteButtonEnable(enable: Boolean) {
        binding.deleteButton.isEnabled = enable
        binding.deleteButton.alpha = if (enable) 1f else 0.4f
    }

    fun showWithAnimation() {
        visibility = VISIBLE
        // Before the bar has been laid out its height is 0, so it appears without sliding.
        translationY = height.toFloat()
        // Starting this animation cancels a hide that is still running, and that hide's end action
        // then does not run, so the bar stays visible; setListener(null) clears any listener left
        // on the view's animator.
        animate().translationY(0f).setDuration(ANIM_DURATION).setListener(null).start()
    }

    fun hideWithAnimation() {
        animate().translationY(height.toFloat()).setDuration(ANIM_DURATION).withEndAction { visibility = View.GONE }.start()
    }

    private companion object {
        const val ANIM_DURATION = 200L
    }
}
