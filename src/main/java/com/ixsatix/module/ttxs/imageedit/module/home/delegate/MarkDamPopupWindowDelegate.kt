/*
 * Shows a small popup that offers to add the selected editor element to a library. The popup view
 * is inflated from a ViewStub on first access and starts transparent. showForElement feeds
 * showPopupAt, which records the element and two anchor values, then posts layoutPopup so the
 * popup is placed after layout and faded in. A click always hides the popup. When the feature flag
 * is on, the click adds the element at once; otherwise it opens an upgrade dialog whose confirm
 * callback runs the same addToLibrary using the recorded state.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.annotation.UiThread
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.foundations.sdk.core.VibrationHelper
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils
import com.ixsatix.module.ttxs.imageedit.dam.guide.DamGuide
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import config.FeatureConfig
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.LibraryUpgradeDialog.ConfirmListener
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import tips.TipsShowEvent
import app.common.toast.ToastUtils

/**
 * 标记态入库弹窗代理。
 */
class MarkDamPopupWindowDelegate(
    private val mActivity: Activity,
    host: MarkDamPopupWindowDelegate.DelegateHost?
) : UIDelegate<MarkDamPopupWindowDelegate.DelegateHost>(mActivity, host) {

    /**
     * Duration in milliseconds for both the fade-in in layoutPopup and the fade-out in hidePopup.
     */
    private val animDuration = 200L
    /**
     * Dimensions are converted from dp to px once, at construction, using the application context.
     */
    private val gapPx = DensityUtil.dp2px(IxsatixApplication.getContext(), 20f)
    private val edgeMarginPx = DensityUtil.dp2px(IxsatixApplication.getContext(), 12f)
    private val arrowInsetPx = DensityUtil.dp2px(IxsatixApplication.getContext(), 24f)
    /**
     * An x within this distance of either screen side switches to edge layout. It is also added to
     * the header height when choosing whether the popup goes above or below.
     */
    private val edgeThresholdPx = DensityUtil.dp2px(IxsatixApplication.getContext(), 70f)

    /**
     * Written only by showPopupAt and read by addToLibrary. If the popup is shown again before the
     * dialog is confirmed, the newer element and anchors are used.
     */
    private var element: BaseElement? = null
    private var anchorX = 0f
    private var anchorY = 0f

    /**
     * Reading this property inflates the ViewStub, so the first call to show or hide creates the
     * view. Alpha starts at 0 so that the fade-in in layoutPopup reveals it.
     */
    private val popupWindowView: View by lazy {
        val rootView = mActivity.findViewById<ViewStub>(R.id.vs_mark_dam_popup_window).inflate()
        rootView.alpha = 0f
        rootView.setOnClickListener {
            DamGuide.markGuideClicked()
            reportAddToLibraryClick()
            if (FeatureConfig.isEnabled()) {
                addToLibrary()
            } else {
                val dislikeEntry = when {
                    // With no editor manager, this defaults to the image mark editor label.
                    viewModel.getEditorManager()?.isImageMark() ?: true -> "图片标记编辑器"
                    else -> "图片模版编辑器"
                }
                // Inside the lazy lambda, this refers to the delegate, so the dialog's confirm
                // callback calls back into addToLibrary.
                LibraryUpgradeDialog.show(mActivity, dislikeEntry, ConfirmCallback(this))
            }
            hidePopup()
        }
        rootView
    }

    private val mIvTopTriangle: ImageView by lazy {
        popupWindowView.findViewById<ImageView>(R.id.iv_mark_dam_popup_window_top_triangle)
    }

    private val mIvBottomTriangle: View by lazy {
        popupWindowView.findViewById<View>(R.id.iv_mark_dam_popup_window_bottom_triangle)
    }

    /**
     * 入库
     */
    @UiThread
    private fun addToLibrary() {
        // The loading state is cleared only in the result callback. It stays visible until
        // ImageMarkDamDataManager responds.
        viewModel.showLoading()
        ImageMarkDamUtils.assignRecordIds(element, anchorX, anchorY)
        ImageMarkDamDataManager.addElementToLibrary(element, anchorX, anchorY) { _, isSuccess, errorCode, errorMessage ->
            viewModel.hideLoading()
            // A toast is shown for every result except this one error code, success included.
            if (errorCode != 36002105) {
                ToastUtils.show(mActivity, errorMessage)
            }
            // The element field is read when the callback runs, not when the request started.
            if (isSuccess) element?.let {
                EventDispatcher.getDefault().post(TipsShowEvent(it))
            }
        }
    }

    private fun reportAddToLibraryClick() {
        val toImageMark = viewModel.getEditorManager()?.isImageMark() ?: true
        MarkDamTracker.onAddElementToLibraryClick(element?.markId, element, toImageMark)
    }

    private class ConfirmCallback(private val delegate: MarkDamPopupWindowDelegate) : ConfirmListener {
        override fun onSuccess(doNotShowAnymore: Boolean) {
            // Adding happens whenever the user confirms, whatever the flag.
            delegate.addToLibrary()
        }

        /**
         * A failure is ignored; no loading indicator has been started at this point, so there is
         * nothing to undo.
         */
        override fun onFail(errorCode: Int, errorMessage: String?) {
        }
    }

    private fun getBottomTriangle(): View = mIvBottomTriangle

    private fun getTopTriangle(): ImageView = mIvTopTriangle

    /**
     * 显示入库弹窗。
     */
    private fun showPopupAt(baseElement: BaseElement, anchorX: Float, anchorY: Float, x: Float, y: Float): View? {
        // A child of a group is replaced by its top group, so the whole group is the target.
        val targetElement = baseElement.topGroupElement ?: baseElement
        // Non-markable elements hide the popup and leave the previously recorded element and
        // anchors untouched.
        if (!ImageMarkDamUtils.isMarkableElement(targetElement)) {
            hidePopup()
            return null
        }
        this.element = targetElement
        this.anchorX = anchorX
        this.anchorY = anchorY
        val screenWidth = DensityUtil.getScreenWidth(getPopupView().context)
        // The top arrow drawable's width is used as the arrow width for both arrows.
        val arrowX: Int = getTopTriangle().drawable.intrinsicWidth
        val toImageMark = viewModel.getEditorManager()?.isImageMark() ?: true
        MarkDamTracker.trackPopupShow(element?.markId, element, toImageMark)
        VibrationHelper.vibrate(IxsatixApplication.getContext(), 20)
        // The view is made visible before the post so it gets measured. layoutPopup then runs
        // after layout, when width and height are known.
        getPopupView().visibility = View.VISIBLE
        getPopupView().post {
            layoutPopup(x, arrowX, screenWidth, y)
        }
        return getPopupView()
    }

    /**
     * 根据元素位置切换上下箭头，并调整弹窗坐标。
     *
     * x定位规则：默认居中展示，贴边展示
     */
    private fun layoutPopup(x: Float, arrowX: Int, screenWidth: Int, y: Float) {
        // For example, with screenWidth 1080, popup width 400, arrow 30, threshold 210, margin 36
        // and inset 72: x=540 gives popupX 340 and arrow 185, x=100 gives 36 and 72, and x=1000
        // gives 644 and 298.
        var targetPopupX = x - getPopupView().width / 2f
        var arrowTranslationX = getPopupView().width / 2f - arrowX / 2f
        when {
            x < edgeThresholdPx -> {
                targetPopupX = edgeMarginPx.toFloat()
                arrowTranslationX = arrowInsetPx.toFloat()
            }

            x > screenWidth - edgeThresholdPx -> {
                targetPopupX = (screenWidth - edgeMarginPx - getPopupView().width).toFloat()
                arrowTranslationX = (getPopupView().width - arrowInsetPx - arrowX).toFloat()
            }
        }

        val targetPopupY: Float
        // y is measured from below the status bar. For example, with header 150 and threshold 210,
        // an offset of 500 exceeds 360, so the popup sits above at 500 - height - gap.
        val targetElementYOffset = y - DensityUtil.getStatusBarHeight()
        val headerHeightOffset = viewModel.getHeaderHeight() + edgeThresholdPx
        if (targetElementYOffset > headerHeightOffset) { //显示在上方
            getTopTriangle().visibility = View.GONE
            getBottomTriangle().visibility = View.VISIBLE
            getBottomTriangle().x = arrowTranslationX
            targetPopupY = (targetElementYOffset - getPopupView().height - gapPx)
        } else { // 显示在下方
            getBottomTriangle().visibility = View.GONE
            getTopTriangle().visibility = View.VISIBLE
            getTopTriangle().x = arrowTranslationX
            targetPopupY = (targetElementYOffset + gapPx)
        }
        // The listener is set on each start, so a fade-in carries the position step and not the
        // GONE step of hidePopup.
        getPopupView().animate()
            .setListener(PositionAnimatorListener(targetPopupX, targetPopupY))
            .setDuration(animDuration)
            .alpha(1f)
            .start()
    }

    /**
     * 隐藏入库弹窗。
     */
    fun hidePopup() {
        // The popup fades out and only becomes GONE once the fade ends.
        getPopupView().animate()
            .setDuration(animDuration)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    getPopupView().visibility = View.GONE
                }
            })
            .start()
    }

    /**
     * The move happens at the start of the fade, while alpha is still near 0, so the jump to the
     * new position is not seen.
     */
    private inner class PositionAnimatorListener(private val targetX: Float, private val targetY: Float) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            getPopupView().x = targetX
            getPopupView().y = targetY
        }
    }

    /**
     * 获取入库弹窗视图。
     */
    fun getPopupView(): View = popupWindowView

    /**
     * 为指定元素显示入库弹窗。
     */
    fun showForElement(element: BaseElement, x: Float, y: Float): View? {
        // Without an editor manager, nothing is shown and null is returned.
        val editorManager = viewModel.getEditorManager() ?: return null
        val offsetY = editorManager.getCurrentOffsetY()
        val scale = editorManager.getCurrentScale()
        // The editor's current Y offset and scale are stored as anchorX and anchorY, and they are
        // the values addToLibrary later sends.
        return showPopupAt(element, offsetY, scale, x, y)
    }

    /**
     * The host supplies the header height used for the above-or-below choice, the editor manager,
     * and the loading indicator.
     */
    interface DelegateHost {
        fun getHeaderHeight(): Float
        fun getEditorManager(): EditorManager?
        fun showLoading()
        fun hideLoading()
    }
}
