/*
 * Bottom dialog that lets the user adjust an element's alpha with a seek bar and reports back
 * through OnElementAlphaListener. Setting mEditElement stores a clone of the target as a snapshot,
 * and initDatas uses that snapshot to position the bar. Each progress change writes alpha directly
 * onto the live element, releasing the bar reports completion, and closing hands the snapshot back
 * for restoring.
 */
package com.ixsatix.module.ttxs.imageedit.alpha

import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment
import com.ixsatix.foundations.uikit.utils.DialogAnimHelper
import com.ixsatix.module.ttxs.imageedit.common.module.property.alpha.AlphaProgressConverter
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBar
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement

// 底部透明度调节弹窗
class ElementAlphaDialog : BaseDialogFragment() {

  private var mPanelView: View? = null
  var mOnElementAlphaListener: OnElementAlphaListener? = null
  private var mSeekBarLayout: MarkSeekBarLayout? = null
  private var mSeekBar: MarkSeekBar? = null
  private var mEnterElement: BaseElement? = null
  var mEditElement: BaseElement? = null
    set(value) {
      field = value

      // Edits go to the top group when the element has one, so the snapshot is cloned from that
      // same target; it must be assigned before initDatas for the bar to start at the current
      // alpha.
      val element = value?.topGroupElement ?: value

      mEnterElement = element?.clone()
    }


  private fun startEnterAnimation() {
    mPanelView?.let {
      // Posting queues the enter animation on the view instead of running it during initViews.
      it.post {
        DialogAnimHelper.startEnterAnimation(
          activity,
          mPanelView,
          ObjectAnimator()
        )
      }
    }
  }


  override fun getLayoutResId(): Int {
    return R.layout.dialog_element_alpha
  }

  override fun getPanelViewId(): Int {
    return R.id.ll_element_alpha_root
  }

  override fun initDatas() {
    setProgressValue()
  }

  override fun initListener(view: View?) {
    view?.let { setViewOnClickListener(it, R.id.tv_close) }
  }

  override fun initViews(view: View?) {
    mPanelView = DialogAnimHelper.findPanelView(view, getPanelViewId())
    mSeekBarLayout = view?.findViewById(R.id.sbl_mark_alpha)
    mSeekBar = mSeekBarLayout?.seekBar
    mSeekBar?.setOnSeekBarChangeListener(object : MarkSeekBar.OnSeekListener {
      override fun onStop(seekBar: MarkSeekBar) {
        mOnElementAlphaListener?.onAlphaAdjustFinished()
      }

      override fun onProgressChanged(seekBar: MarkSeekBar, progress: Int, fromUser: Boolean) {
        mSeekBarLayout?.tvProgress?.text = AlphaProgressConverter.progressToDisplayValue(progress).toString()
        // apply returns its receiver, so the fallback to mEditElement runs only when there is no
        // top group, which matches the target the snapshot came from.
        mEditElement?.topGroupElement?.apply {
          alpha = AlphaProgressConverter.progressToAlpha(progress)
        } ?: mEditElement?.apply {
          alpha = AlphaProgressConverter.progressToAlpha(progress)
        }
      }
    })
    startEnterAnimation()
  }


  private fun setProgressValue() {
    // Nothing happens when no element was assigned; otherwise the progress reaches the bar only if
    // initViews has already found it.
    mEnterElement?.alpha?.let {
      val progress = AlphaProgressConverter.alphaToProgress(it)
      mSeekBar?.setProgress(progress)
    }
  }

  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.tv_close -> {
        onExitDialog()
      }
    }
  }

  override fun onExitDialog() {
    // The restore callback and the dismissal are passed as the exit animation's callback instead
    // of running immediately.
    DialogAnimHelper.startExitAnimation(mPanelView, ObjectAnimator()) {
      mOnElementAlphaListener?.onAlphaRestore(mEnterElement)
      this.dismissAllowingStateLoss()
    }
  }

  override fun setWindowLayoutParam(window: Window) {
    val attributes = window.attributes
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
    attributes.gravity = Gravity.BOTTOM
    attributes.dimAmount = 0.0f
    window.attributes = attributes
  }

  fun show(fragmentManager: FragmentManager) {
    show(fragmentManager, TAG)
  }


  interface OnElementAlphaListener {
    // 恢复透明度
    fun onAlphaRestore(beforeElement: BaseElement?)

    // 调节完成
    fun onAlphaAdjustFinished()
  }

  companion object {
    private const val TAG = "ElementAlphaDialog"
  }
}
