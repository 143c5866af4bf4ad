/*
 * Base activity for the image editor screen that builds its feature delegates lazily, registers
 * them all with the delegate manager, and routes shared work through them. The editor manager,
 * current editor, loading dialog, cover bitmaps and dam popup are each reached through one of
 * these delegates, so the activity mostly forwards calls. Subclasses supply the tab IDs, editor
 * ID, panel height and load delegate that initData, the popup callback and initDelegate read.
 * Touches outside the dam popup close it. Results from other activities go to the editor manager,
 * except an OK result carrying a chosen video cover.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditViewBindingActivity
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.EditorToolbarUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ImageEditFullWaterUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ImageEditLoadingDialogUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ImageEditorManagerUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ImageEditorUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.MarkDamPopupWindowDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.MarkTabUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.ImageEditorAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim.ImageEditorPanelAnimUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim.PhotoPanelDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.EditorUiCallback
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.ImageEditorApprovalUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.ImageEditorExportVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.BaseEditorLoadVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay.ImageEditorPayVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.repeat.PhotoTemplateRepeatDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.size.PainterEditorCoverUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.size.PainterSizeAdjustVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.works.ImageEditorWorksUploadVMDelegate
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import capability.AnimationCapability
import com.bumptech.glide.Glide
import mvp.MvpView
import app.common.toast.ToastUtils

abstract class BaseImageEditorUIActivity<VM : ImageEditorViewModel, VB : ViewBinding, V : MvpView, P : PhotoEditBasePresenter<V>> : PhotoEditViewBindingActivity<VM, VB, V, P>(), EditorUiCallback{

    abstract override fun onRotateCropEntranceClick()

    protected fun hasEditorChanges(): Boolean {
        // Returns false when no editor manager exists yet, so a screen whose editor has not loaded
        // reports no changes.
        return getEditorManager()?.hasAnyEditing() ?: false
    }

    /**
     * 修改状态栏颜色
     */
    protected open fun setupStatusBar() {
        // Full-screen mode is off and the layout fits system windows, so content sits between a
        // black status bar and a white navigation bar whose icons are drawn dark.
        setFullScreen(false)
        getImmersionBar()
            .statusBarColor(android.R.color.black)
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true).fitsSystemWindows(true).init()
    }

    override fun initView() {
        super.initView()
        // Runs after super.initView, so a subclass override of setupStatusBar applies once the
        // base view setup has finished.
        setupStatusBar()
    }

    /**
     * Each delegate below is built on first access. initDelegate touches every one of them, so
     * they are all constructed there, and viewModel must already be usable at that point.
     */
    private val painterEditorCropUIDelegate: PainterEditorCoverUIDelegate by lazy {
        PainterEditorCoverUIDelegate(this, viewModel)
    }

    val pagePanelUIDelegate: PhotoPanelDelegate by lazy { PhotoPanelDelegate(this) }

    protected val painterSizeAdjustVMDelegate: PainterSizeAdjustVMDelegate by lazy {
        PainterSizeAdjustVMDelegate(this, viewModel)
    }

    val panelAnimDelegate: ImageEditorPanelAnimUIDelegate by lazy {
        ImageEditorPanelAnimUIDelegate(this, viewModel)
    }

    val templateRepeatDelegate: PhotoTemplateRepeatDelegate by lazy { PhotoTemplateRepeatDelegate(this, this) }

    val markTabUIDelegate: MarkTabUIDelegate by lazy { MarkTabUIDelegate(this, this) }

    /**
     * The popup gets a DamPopupCallback that sends its loading, height and editor-manager requests
     * back to this activity.
     */
    val damPopupWindowDelegate: MarkDamPopupWindowDelegate by lazy { MarkDamPopupWindowDelegate(this, DamPopupCallback(this)) }

    val imageEditLoadingDialogUIDelegate: ImageEditLoadingDialogUIDelegate by lazy {
        ImageEditLoadingDialogUIDelegate(this, viewModel)
    }

    val imageEditFullWaterUIDelegate: ImageEditFullWaterUIDelegate by lazy {
        ImageEditFullWaterUIDelegate(this, this)
    }

    val editorToolBarDelegate: EditorToolbarUIDelegate by lazy {
        EditorToolbarUIDelegate(this, this)
    }

    val imageEditorUIDelegate: ImageEditorUIDelegate by lazy {
        ImageEditorUIDelegate(this, viewModel, this)
    }

    val editorManagerUIDelegate: ImageEditorManagerUIDelegate by lazy { ImageEditorManagerUIDelegate(this, viewModel, this) }

    val imageEditorWorksUploadDelegate: ImageEditorWorksUploadVMDelegate by lazy {
        ImageEditorWorksUploadVMDelegate(this, viewModel)
    }

    val imageEditorAnalyticDelegate: ImageEditorAnalyticVMDelegate by lazy {
        ImageEditorAnalyticVMDelegate(this, viewModel)
    }

    val imageEditorPayDelegate: ImageEditorPayVMDelegate by lazy { ImageEditorPayVMDelegate(this, viewModel, this) }

    val imageEditorExportDelegate: ImageEditorExportVMDelegate by lazy { ImageEditorExportVMDelegate(this, viewModel) }

    val imageEditorApprovalDelegate: ImageEditorApprovalUIDelegate by lazy { ImageEditorApprovalUIDelegate(this, viewModel) }

    /**
     * createLoadDelegate is called once, on first access, and the same instance is reused after
     * that.
     */
    protected val loadDelegate: BaseEditorLoadVMDelegate by lazy { createLoadDelegate() }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        // Each delegate is added once. The dam popup, loading dialog and editor manager delegates
        // registered here are the same instances that the forwarding methods below call.
        delegateManager.apply {
            addDelegate(markTabUIDelegate)
            addDelegate(imageEditFullWaterUIDelegate)
            addDelegate(damPopupWindowDelegate)
            addDelegate(imageEditLoadingDialogUIDelegate)
            addDelegate(editorToolBarDelegate)
            addDelegate(imageEditorUIDelegate)
            addDelegate(panelAnimDelegate) //编辑器面板动画
            addDelegate(editorManagerUIDelegate) //编辑器一些具体操作
            addDelegate(pagePanelUIDelegate)
            addDelegate(templateRepeatDelegate)
            addDelegate(loadDelegate) //加载编辑器
            addDelegate(painterSizeAdjustVMDelegate) //处理尺寸调整
            addDelegate(painterEditorCropUIDelegate)
            addDelegate(imageEditorWorksUploadDelegate) //处理保存和更新作品
            addDelegate(imageEditorAnalyticDelegate) //处理各种分析请求
            addDelegate(imageEditorPayDelegate)
            addDelegate(imageEditorExportDelegate) //处理导出相关的
            addDelegate(imageEditorApprovalDelegate)
        }
    }

    abstract fun getTabIds(): List<Int>

    override fun initData() {
        super.initData()
        // Both abstract getters are read here, so subclasses must have their tab IDs and editor ID
        // ready by the time initData runs. The animation setup is done before the view model
        // receives its editor callback.
        AnimationCapability.getInstance().init(getTabIds(), getEditorId())
        viewModel.setEditor(getImageEditorCallback())
    }

    /** The view model's host (the screen's editor manager, cover bitmap and page); none by default. */
    protected open fun getImageEditorCallback(): ImageEditorViewModel.ImageEditorCallback? = null

    abstract override fun onReportPropertyTabClick(tab: String)

    /**
     * 获取加载类
     */
    abstract fun createLoadDelegate(): BaseEditorLoadVMDelegate

    abstract fun getEditorId(): Long

    /**
     * 提供给 MarkDamPopupWindowDelegate 的高度
     */
    abstract fun getPanelHeight(): Float

    //EditorUiCallback start
    override fun getCurrentEditor(): PainterEditor? {
        // Null when there is no editor manager or it has no current editor.
        return getEditorManager()?.currentEditor
    }

    override fun getEditorManager(): EditorManager? {
        // The editor manager lives in editorManagerUIDelegate. Every caller in this class handles
        // a null result.
        return editorManagerUIDelegate.getEditorManager()
    }
    //EditorUiCallback end

    override fun showEditorCover(bitmap: Bitmap) {
        painterEditorCropUIDelegate.showEditorCover(bitmap)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is inspected, and moves and ups pass straight to super. Raw coordinates
        // are used because the popup's bounds are read in screen coordinates.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val popUpWindow = damPopupWindowDelegate.getPopupView()
            val downX: Float = ev.rawX
            val downY: Float = ev.rawY
            if (popUpWindow.isShown) {
                val loc = IntArray(2)
                popUpWindow.getLocationOnScreen(loc)
                val left = loc[0].toFloat()
                val top = loc[1].toFloat()
                val right = left + popUpWindow.width
                val bottom = top + popUpWindow.height
                val rect = RectF(left, top, right, bottom)
                // Example: a popup at screen (100, 200) sized 300x150 gives the rect 100..400 by
                // 200..350. A down at (50, 250) lies outside and hides it, while one at (150, 250)
                // does not.
                if (!rect.contains(downX, downY)) {
                    hideDamPopup()
                }
            }
            // Called for every down event, whether or not the popup was shown or hidden. The event
            // still goes to super, so the touch that closes the popup also reaches the views
            // below.
            dispatchTouchDownEvent(downX, downY)
        }
        return super.dispatchTouchEvent(ev)
    }

    protected open fun dispatchTouchDownEvent(downX: Float, downY: Float) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent stop here, so neither the cover update nor the editor manager
        // sees them.
        if (data == null) return
        val editorManager = getEditorManager()
        // Only an OK result for REQUEST_OPEN_VIDEO_FRAME_CHOOSE is handled here. A non-OK one falls through to the editor
        // manager like any other request.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.REQUEST_OPEN_VIDEO_FRAME_CHOOSE) {
            val path = data.getStringExtra(AppConstants.EXTRA_KEY_VIDEO_COVER)
            val info: PainterInfo? = getCurrentEditor()?.getPainterInfo()
            // If there is no current editor or it has no painter info, the chosen cover path is
            // dropped.
            if (info != null) {
                info.coverPath = path
            }
        } else {
            editorManager?.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    open fun showLoadingDialog() {
        imageEditLoadingDialogUIDelegate.showWaitDialogFor()
    }

    open fun dismissLoadingDialog() {
        imageEditLoadingDialogUIDelegate.dismissWaitDialog()
    }

    override fun showToast(resId: Int) = ToastUtils.show(this, resId)

    protected fun initImageLoader() {
        // Glide.get builds the Glide singleton on its first call, using the application context
        // rather than this activity.
        Glide.get(IxsatixApplication.getContext())
    }

    protected fun hideDamPopup() = damPopupWindowDelegate.hidePopup()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means the superclass onCreate chain receives no saved state, even when the
        // activity is being recreated.
        super.onCreate(null)
    }

    override fun finish() {
        // When this activity is the task root, the main activity is opened through the platform
        // bridge before finishing, since no earlier activity remains below it in the task.
        if (isTaskRoot) {
            ShadowManager.getIxsatixPlatformBridge().openMainActivity(this)
        }
        super.finish()
    }

    /**
     * 修改裁剪尺寸
     */
    @CallSuper
    protected open fun onRotateCropEntranceClick(forVideo: Boolean) {
        // Does nothing without an editor manager or while a size adjustment is already running, so
        // repeated taps cannot start a second one.
        val editorManager = getEditorManager() ?: return
        if (painterSizeAdjustVMDelegate.isAdjusting()) return
        // Cover bitmaps are refreshed before the adjustment starts. If startSizeAdjust returns
        // false, the prepared cover is handed to clearCoverLater for removal.
        painterEditorCropUIDelegate.updateCoverBitmaps()
        if (!painterSizeAdjustVMDelegate.startSizeAdjust(editorManager.isMultiLayout(), forVideo)) {
            painterEditorCropUIDelegate.clearCoverLater()
        }
    }

    companion object
}
