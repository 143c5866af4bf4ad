/*
 * Drives the AI mosaic button from cached recognition results. onEditorChanged calls
 * updateAiMosaicState, which hides the button when there is no background image or no mosaic
 * paths. Otherwise the button is shown only when MosaicAiRecognizeManager holds a cached result
 * for the image url. When that returns false and an image exists, recognition starts for its url
 * and natural size. A click made before mosaic is possible opens a loading dialog. A later update
 * that finds canMosaic true with the dialog open closes it and applies the mosaic.
 * animationStarted and exposeTracked limit the entrance animation and exposure event to once until
 * hideAiMosaicBtn resets them.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkAnalyticUtils
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicAiRecognizeManager
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicPathParser
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMosaicMenuBinding
import com.ixsatix.painter.editor.core.editor.PainterEditor

/**
 * AI 打马赛克按钮的 UI 逻辑：显隐、动画、点击、埋点
 */
class MosaicAiDelegate(
  private val mFragment: MosaicMenuFragment,
  viewModel: MosaicViewModel,
) : PhotoUIViewBindingDelegate<FragmentMosaicMenuBinding, MosaicViewModel>(mFragment, viewModel) {

  /**
   * Created on the first showLoading and reused after that.
   */
  private var loadingDialog: LoadingDialog? = null
  private var animationStarted = false
  private var exposeTracked = false
  /**
   * Snapshot taken in onEditorChanged of whether the button was visible and already selected.
   * trackAiMosaicClick reports only if selection happens after that snapshot.
   */
  private var wasSelectedOnRecognize = false

  private val currentEditor: PainterEditor
    get() = mFragment.currentEditor

  fun setupClickListener() {
    binding.aiMosaicLayout.setOnClickListener { onAiMosaicClick(it) }
  }

  private fun onAiMosaicClick(view: View) {
    // No toggle happens here. The pending click is completed in updateAiMosaicState once a cached
    // result with canMosaic arrives while the dialog is still showing.
    if (!binding.aiMosaicLayout.canMosaic) {
      // 尚不能打码时显示识别中弹窗
      showLoading()
      return
    }
    toggleMosaic()
  }

  private fun isMosaicPathEmpty(): Boolean {
    val pathList = MosaicPathParser.getMosaicPaths(currentEditor)
    // A null path list counts as empty.
    return pathList == null || pathList.isEmpty()
  }

  /**
   * Applies or removes the AI mosaic based on the current selected state, then flips it, so
   * isSelected keeps matching whether the AI mosaic is on.
   */
  private fun toggleMosaic() {
    val layout = binding.aiMosaicLayout
    if (layout.isSelected) {
      MosaicPathParser.removeAiMosaic(currentEditor)
    } else {
      MosaicPathParser.applyAiMosaic(currentEditor)
    }
    layout.isSelected = !layout.isSelected
    mFragment.closeStyleMenu()
  }

  private fun showLoading() {
    // Keeps repeated clicks from stacking dialogs.
    if (loadingDialog?.isShowing == true) return
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(mFragment.context, R.string.mark_recognize_loading, 0)
    }
    loadingDialog?.show()
  }

  private fun dismissLoading() {
    loadingDialog?.let {
      if (it.isShowing) it.dismiss()
    }
  }

  private fun showAiMosaicBtn(aiMosaicLayout: View) {
    // The exposure event fires only when a hidden, unselected button becomes visible for the first
    // time since the last hideAiMosaicBtn.
    if (aiMosaicLayout.visibility != View.VISIBLE && !aiMosaicLayout.isSelected && !exposeTracked) {
      exposeTracked = true
      ImageMarkAnalyticUtils.trackEditorFunTabExpose()
    }
    aiMosaicLayout.visibility = View.VISIBLE
    if (animationStarted) return
    animationStarted = true
    aiMosaicLayout.alpha = 0f
    aiMosaicLayout.scaleX = 0.5f
    aiMosaicLayout.scaleY = 0.5f
    // Two steps: a 300 ms fade-in growing from 0.5 to 1.05, then a 150 ms settle to 1. The last
    // listener clears itself because a view's animator and its listener are reused by later
    // animate() calls, such as the one in animateAiMosaicAlpha.
    aiMosaicLayout.animate()
      .scaleX(1.05f).scaleY(1.05f).alpha(1f)
      .setDuration(300)
      .setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          aiMosaicLayout.animate().scaleX(1f).scaleY(1f)
            .setDuration(150)
            .setListener(object : AnimatorListenerAdapter() {
              override fun onAnimationEnd(animation: Animator) {
                aiMosaicLayout.animate().setListener(null)
              }
            })
            .start()
        }
      })
      .start()
  }

  /**
   * 动画显示/隐藏 AI 按钮
   */
  fun animateAiMosaicAlpha(show: Boolean) {
    val aiMosaicLayout = binding.aiMosaicLayout
    // A hidden button is never faded in here.
    if (aiMosaicLayout.visibility == View.VISIBLE) {
      aiMosaicLayout.animate().alpha(if (show) 1f else 0f).setDuration(150).start()
    }
  }

  /**
   * 判断是否需要埋点（首次选中时）
   */
  fun trackAiMosaicClick() {
    if (!wasSelectedOnRecognize && binding.aiMosaicLayout.isSelected) {
      ImageMarkAnalyticUtils.onAiMosaicBtnClick()
    }
  }

  /**
   * 根据缓存状态刷新 AI 按钮，未命中缓存时发起识别
   */
  fun onEditorChanged() {
    val hitCache = updateAiMosaicState()
    // Taken after updateAiMosaicState has synced isSelected from the editor.
    wasSelectedOnRecognize = binding.aiMosaicLayout.visibility == View.VISIBLE && binding.aiMosaicLayout.isSelected
    if (!hitCache) {
      val model = currentEditor.backgroundElement
      val imageElement = model?.imageElement
      imageElement?.let {
        MosaicAiRecognizeManager.recognize(it.url, it.naturalWidth, it.naturalHeight)
      }
    }
  }

  /**
   * 根据缓存状态显示/隐藏按钮
   */
  fun updateAiMosaicState(): Boolean {
    val model = currentEditor.backgroundElement
    val imageElement = model?.imageElement
    if (imageElement == null) {
      binding.aiMosaicLayout.visibility = View.GONE
      return false
    }
    val hasMosaic = !isMosaicPathEmpty()
    if (!hasMosaic) {
      binding.aiMosaicLayout.visibility = View.GONE
      return false
    }
    // On a cache miss, visibility is left as it was and the caller starts recognition.
    val cachedResult = MosaicAiRecognizeManager.getCachedResult(imageElement.url) ?: return false
    // Selection is synced before showAiMosaicBtn so its exposure check sees the editor's real
    // state.
    syncSelectedState()
    showAiMosaicBtn(binding.aiMosaicLayout)
    binding.aiMosaicLayout.canMosaic = cachedResult.canMosaic
    // loading 弹窗打开时识别完成 → 关闭弹窗并应用
    if (cachedResult.canMosaic && loadingDialog?.isShowing == true) {
      dismissLoading()
      toggleMosaic()
    }
    return true
  }

  /**
   * 同步按钮选中状态
   */
  fun syncSelectedState() {
    binding.aiMosaicLayout.isSelected = currentEditor.hasAiMosaic()
  }

  fun hideAiMosaicBtn() {
    exposeTracked = false
    animationStarted = false
    // Resetting both flags lets the next show animate and report exposure again.
    binding.aiMosaicLayout.visibility = View.GONE
  }
}
