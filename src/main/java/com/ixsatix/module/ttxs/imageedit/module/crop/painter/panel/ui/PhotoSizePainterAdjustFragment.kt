/*
 * Runs a crop and size-adjust panel on top of the painter editor. newInstance stores the cover
 * bitmap, the preset flag, the screen callback and a CropPanelManager. createViewModel then shares
 * that one manager with the view model's state listener, CropManager and SmartManager. Eight
 * delegates, registered in initDelegate, drive the toolbar, crop view, hints, bottom tools, preset
 * list, smart switch, cover and scaling, while bindViewModel mirrors view model events back into
 * them. After the enter animation the panel builds the preview, hides the cover and restores
 * painter info; after the exit animation it turns batch mode off and finishes the editor if
 * nothing changed.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.PainterCropBottomToolsUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.PainterCropCoverUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.PainterCropSmartSwitchDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.PainterCropViewUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.PreSettingListSizeUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.RotateHintUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.SizeChangeVMDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate.ToolBarUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.CropManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.CropPanelManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.SmartManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding
import com.ixsatix.painter.core.config.EditorConfig
import screen.IPainterViewScreen
import mvp.MvpView

/**
 * 尺寸Painter裁剪
 */
class PhotoSizePainterAdjustFragment : ImageMarkViewBindingBaseFragment<SizePainterViewModel, FragmentMarkPhotoPainterCropAdjustBinding, MvpView, PhotoEditBasePresenter<MvpView>>(), SizePainterViewModel.ToolBarCallback {
    /**
     * Set only by newInstance. When true, the view model starts with painting on, rectangle
     * dragging is disabled, the preset list is shown and the taller adjust bottom bar height is
     * used.
     */
    private var mIsPreSizeModel = false//标示是否进入pre size模式
    private var mPainterViewScreen: IPainterViewScreen? = null
    /**
     * The same instance becomes the view model's stateListener and is passed to both CropManager
     * and SmartManager, so all three read and write one saved crop state.
     */
    private var mSaveRestoreManager: CropPanelManager? = null//用于保存恢复用
    private var mCoverBitmap: Bitmap? = null//遮罩封面图
    /**
     * Filled by onOpenPanelAnimFinish and run on each cropViewInitCompleteEvent; while it is still
     * null those events do nothing.
     */
    private var mSizePainterInitComplete: Runnable? = null//初始化完成的回调

    /**
     * Each delegate's initializer reads viewModel, which force-unwraps vm, so the first access to
     * any delegate must come after the view model exists or it throws.
     */
    private val mTopBarUIDelegate: ToolBarUIDelegate by lazy { ToolBarUIDelegate(this, viewModel) }//顶部工具条
    private val mCropPainterUIDelegate: PainterCropViewUIDelegate by lazy { PainterCropViewUIDelegate(this, viewModel) }//裁剪视图
    private val mRotateHintUIDelegate: RotateHintUIDelegate by lazy { RotateHintUIDelegate(this, viewModel) }//旋转提示
    private val mBottomToolsUIDelegate: PainterCropBottomToolsUIDelegate by lazy { PainterCropBottomToolsUIDelegate(this, viewModel) }//底部
    private val mPreSettingSizeUIDelegate: PreSettingListSizeUIDelegate by lazy { PreSettingListSizeUIDelegate(this, viewModel) }//预设尺寸列表
    private val mCropSmartSwitchDelegate: PainterCropSmartSwitchDelegate by lazy { PainterCropSmartSwitchDelegate(this, viewModel) }//智能比例
    private val mCoverUIDelegate: PainterCropCoverUIDelegate by lazy { PainterCropCoverUIDelegate(this, viewModel) }//遮罩
    /**
     * Used instead of the painter layout's own animation to apply the open-animation scale while
     * painting is on.
     */
    private val mSizeChange: SizeChangeVMDelegate by lazy { SizeChangeVMDelegate(this, viewModel) }

    override fun getLayoutId(): Int = R.layout.fragment_mark_photo_painter_crop_adjust

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return getTheFragment()
    }

    override fun getPanelViewId(): Int {
        return R.id.rl_root_view
    }

    /**
     * If super returns null, nothing is wired and null is returned; painting copies
     * mIsPreSizeModel, so newInstance must have set it before this runs.
     */
    override fun createViewModel(): SizePainterViewModel? {
        val sizePainterViewModel = super.createViewModel()
        sizePainterViewModel?.stateListener = mSaveRestoreManager
        sizePainterViewModel?.cropManager = CropManager(editorManager, mSaveRestoreManager)
        sizePainterViewModel?.smartManager = SmartManager(mSaveRestoreManager)
        sizePainterViewModel?.setEditor(this)
        sizePainterViewModel?.painting = mIsPreSizeModel
        return sizePainterViewModel
    }

    val viewModel: SizePainterViewModel
        get() = vm!!

    override fun bindViewModel() {
        super.bindViewModel()
        // Mirroring is switched off each time the view model is bound.
        viewModel.mirrorEnabled.postValue(false)
        viewModel.panelConfigData.observe(getTheFragment()) { config ->
            mBottomToolsUIDelegate.setRotateDegree(
                config.currentRotate
            )
        }
        // The posted Boolean is ignored; the ratio comes from the crop view rect and is skipped
        // when absent, and while rotation is enabled the bottom selection is left as is.
        viewModel.sizeChangedEvent.observe(getTheFragment()) { change: Boolean ->
            val cropViewRectF = vb.painterCropView.cropViewRectF
            val ratioType = cropViewRectF?.ratioMode
            if (ratioType != null) {
                if (!viewModel.isRotateEnabled()) {//开启智能切换模式时不执行
                    mBottomToolsUIDelegate.selectRatio(ratioType)
                }
            }
        }
        // Only flips reported as needing a save re-evaluate the reset button.
        viewModel.flipEvent.observe(getTheFragment()) { needSave: Boolean -> if (needSave) handleResetButtonEnable() }
        // Null previews are dropped, and with no screen set nothing is shown.
        viewModel.previewBitmap.observe(getTheFragment(), Observer { preview: Bitmap? ->
            if (preview != null) {
                mPainterViewScreen?.setPreviewBitmap(preview)
            }
        })
        // Entries 0 and 1 of the matrix values become the activity offset; a null array returns
        // early.
        viewModel.matrixValues.observe(
            getTheFragment(),
            Observer { m: FloatArray? -> m ?:return@Observer
                mActivityCallback?.setOffset(
                    m[0],
                    m[1]
                )
            })
        // The event value is not checked; any emission runs the stored init callback.
        viewModel.cropViewInitCompleteEvent.observe(
            getTheFragment(),
            Observer { complete: Boolean -> mSizePainterInitComplete?.run() })
    }

    override fun onPreLoad() {
        super.onPreLoad()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        // Pre-size setup runs before the cover bitmap is handed to the cover delegate.
        initPreSizeModel()//初始化pre模式
        mCoverUIDelegate.setCoverBitmap(mCoverBitmap)
    }

    /**
     * 点击画布不做处理
     */
    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
    }

    /**
     * 处理重置按钮显示隐藏
     */
    private fun handleResetButtonEnable() {
        // A changed crop repositions the top-bar button; an unchanged crop hides it.
        if (!mCropPainterUIDelegate.isUnchangedCrop()) {
            mTopBarUIDelegate.updateButtonPosition()
        } else {
            mTopBarUIDelegate.hideCropButton()
        }
    }

    /**
     * 打开动画-隐藏cover动画
     */
    private fun hideOpenAnimCover() {
        mPainterViewScreen?.coverHideEvent()
        // The delayed hide is told whether painting is on.
        mCoverUIDelegate.hideCoverImageDelayed(viewModel.painting)
    }

    /**
     * 初始化预设模式
     */
    private fun initPreSizeModel() {
        // Preset mode locks the crop rectangle and shows the size list; otherwise dragging is
        // allowed and the list is hidden.
        vb.painterCropView.setDisableRectDrag(mIsPreSizeModel)
        mPreSettingSizeUIDelegate.setListVisible(mIsPreSizeModel)
    }

    /**
     * 界面打开之后需要切换比例
     */
    private fun onOpenPanelAnimFinish(sizePainterInitComplete: Runnable) {
        // The callback is stored before the preview is built so a later init-complete event can
        // run it; while painting it also runs at once.
        mSizePainterInitComplete = sizePainterInitComplete//标记可用
        //未在绘制中。直接初始化比例
        if (!viewModel.painting) {
            val cropView = vb.painterCropView
            mCropPainterUIDelegate.createPreviewBitmap(
                viewModel.stateListener?.cropTransform,
                viewModel.stateListener?.cropRatioInfo,
                cropView!!,
                viewModel.getLayoutContainerView(),
            )
        } else {
            //绘制中，直接调用回调
            sizePainterInitComplete.run()
        }
    }

    /**
     * 定制化是否可用状态
     */
    override fun canUseTooBar(smartOnly: Boolean): Boolean {
        // In smart-only mode, rotation being disabled is the sole condition. Otherwise the crop
        // must also be idle and the device not restricted, so a busy crop returns false even with
        // rotation off.
        return if (smartOnly) {
            !viewModel.isRotateEnabled()
        } else {
            mCropPainterUIDelegate.isCropIdle() && !BrandUtils.isRestrictedDevice(requireContext()) && !viewModel.isRotateEnabled()
        }
    }

    /**
     * 画面动画之后的推出
     */
    fun exitPainterCropFinish() {
        mCoverUIDelegate.clearCropPreview()
    }

    /**
     * Limits this panel to at most one undo record.
     */
    override fun isAtMostOneUndoRecord(): Boolean {
        return true
    }

    override fun isEnterCancelEditState(): Boolean {
        return true
    }

    /**
     * The order is: batch mode off, panel type back to DEFAULT, editor finished only when the view
     * model reports no change, then the layout scale is reset.
     */
    override fun onExitAnimationEnd() {
        super.onExitAnimationEnd()
        //关闭批量编辑
        viewModel.editorManager3?.setBatchMode(false)
        currentEditor?.editorConfig?.setPanelType(EditorConfig.EditorPanelType.DEFAULT)
        //未修改时退出编辑状态
        if (!viewModel.changed) {
            currentEditor?.finish()
        }
        mCropPainterUIDelegate.resetLayoutScale()
    }

    override fun onBackPressed(): Boolean {
        // Posts rotateEvent only when the view model allows toolbar use; true is returned in every
        // case, so back is always consumed here.
        if (vm?.canUseToolBar() == true) {
            vm?.rotateEvent?.postValue(true)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 注册各个UI委托
     */
    override fun initDelegate(delegateManager: DelegateManager) {
        // Delegates are added in a fixed order: toolbar, crop view, rotate hint, bottom tools,
        // preset list, smart switch, cover, size change.
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(mTopBarUIDelegate)
        delegateManager.addDelegate(mCropPainterUIDelegate)
        delegateManager.addDelegate(mRotateHintUIDelegate)
        delegateManager.addDelegate(mBottomToolsUIDelegate)
        delegateManager.addDelegate(mPreSettingSizeUIDelegate)
        delegateManager.addDelegate(mCropSmartSwitchDelegate)
        delegateManager.addDelegate(mCoverUIDelegate)
        delegateManager.addDelegate(mSizeChange)
    }

    /**
     * 根据是否预设模式返回底部栏高度
     */
    override fun calculateBottomBarHeight(): Int {
        // Preset mode uses the adjust bar height; crop mode uses the crop bar height.
        return if (mIsPreSizeModel) {
            IxsatixApplication.d().resources.getDimensionPixelSize(R.dimen.photo_painter_size_adjust_bottom_bar_height)
        } else {
            IxsatixApplication.d().resources.getDimensionPixelSize(R.dimen.photo_painter_size_crop_bottom_bar_height)
        }
    }

    override fun calculateTopBarHeight(): Int {
        // No top bar space is reserved.
        return 0
    }

    /**
     * 进入动画完成后初始化面板
     */
    override fun onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete()
        // An empty callback is passed, so the init-complete event triggers nothing extra; the
        // cover is hidden and painter info restored right after.
        onOpenPanelAnimFinish { }
        hideOpenAnimCover()
        //restore painter&restore painter info
        restorePainter()
    }

    /**
     * 不保存历史记录
     */
    override fun needSaveHistory(): Boolean {
        // This panel saves no history.
        return false
    }

    /**
     * 打开面板动画开始
     */
    fun onOpenPanelAnimStart(progress: Float) {
        //缩放画面
        if (!viewModel.painting) {
            // Without painting, the painter layout animates from progress to 1f with duration 250.
            currentEditor.painterLayout?.animateScale(progress, 1f, 250)
        } else {
            mSizeChange.setScale(progress)
        }
    }

    /**
     * 恢复画面
     */
    fun restorePainter() {
        // Without a current editor nothing is restored.
        currentEditor?.let {
            viewModel.smartManager.restorePainterInfo(it.painterInfo)
        }
    }

    override fun onFinish(isFinished: Boolean) {
        super.onFinish(isFinished)
        // The rotate state is applied after the base finish handling.
        viewModel.applyRotateState()
    }

    companion object {
        /**
         * 创建跨module时候需要暴露的静态方法
         */
        @JvmStatic
        fun newInstance(mBitMap: Bitmap, isPreSizeModel: Boolean, iPainterViewScreen: IPainterViewScreen, saveRestoreManager: CropPanelManager): PhotoSizePainterAdjustFragment {
            // Fields are assigned on the new instance before it is attached, so createViewModel,
            // setupViews and the layout methods read them later.
            val adjustFragment = PhotoSizePainterAdjustFragment()
            adjustFragment.mCoverBitmap = mBitMap
            adjustFragment.mCoverBitmap = mBitMap
            adjustFragment.mIsPreSizeModel = isPreSizeModel
            adjustFragment.mPainterViewScreen = iPainterViewScreen
            adjustFragment.mSaveRestoreManager = saveRestoreManager
            return adjustFragment
        }
    }
}
