/*
 * Connects a crop panel's PainterCropView to its view model and the fragment's page editor. The
 * bound events rotate, flip, fit or reset the crop view, and its callbacks send rect, transform
 * and action changes back as events. Crop and rotate events share one lock. Each runs the same
 * closing sequence: touch is disabled, the layout scale is reset, and the crop is either committed
 * or restored. The fragment is then finished after the page has redrawn. buildCropInfo turns the
 * crop view's current state into a CropTransform, which the commit, save and preview paths all
 * use.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Size
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.module.photo.crop.painter.PainterActionType
import com.ixsatix.module.photo.crop.painter.PainterCropCallback
import com.ixsatix.module.photo.crop.painter.PainterCropView
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding
import com.ixsatix.painter.core.view.LayoutContainerView
import transform.CropRatioInfo
import transform.CropTransform
import transform.CropTransformUtil
import painter.PainterInfoUtil2
import kotlin.math.abs

class PainterCropViewUIDelegate(
    fragment: ImageMarkBaseFragment<*, *>,
    viewModel: SizePainterViewModel
) : PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(
    fragment, viewModel
) {
    /**
     * Created by createPreviewBitmap and recycled in onDestroy.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Written by saveCropState with the crop rect as it stood before the transform was handed to
     * the crop manager.
     */
    private var savedCropRect: RectF? = null
    private var savedUnchanged = false

    /**
     * Touch is disabled first so the crop cannot change during the 100 ms before finishCropRefresh
     * commits or restores it.
     */
    private fun beginCropRefresh() {
        binding.painterCropView.setEnableTouch(false)
        viewModel.cancelEvent.postEvent()
        binding.painterCropView.postDelayed({ finishCropRefresh() }, 100)
    }

    /**
     * Order matters: resetLayoutScale sets containerScaleSuppressed, so later applyCropTransform
     * calls cannot re-scale the page while it is committed. The draw listener is registered before
     * confirmChanges changes the page, so onLayoutReady runs only after the resulting redraw.
     */
    private fun finishCropRefresh() {
        resetLayoutScale()
        runAfterDraw(::onLayoutReady)
        confirmChanges(viewModel.isCancelled)
    }

    private fun onLayoutReady() {
        // Posts a screen capture of the edit view, then finishes the fragment 100 ms later.
        viewModel.getImageEditView()?.let { viewModel.previewBitmap.postValue(it.viewScreen) }
        postDelayed({ closeFragment() }, 100)
    }

    private fun closeFragment() {
        getImageMarkFragment()?.finish()
    }

    /**
     * 应用或还原裁剪结果
     */
    private fun confirmChanges(cancelled: Boolean) {
        // A size picked in the panel (a preset or a custom one) changed the page with no record.
        val resized = viewModel.stateListener?.isResized() == true
        // In painting mode the page is committed unless the panel was cancelled, or there is a
        // crop manager with no changes and no resize. In every other case the manager restores its
        // state.
        if (viewModel.painting) {
            val manager = viewModel.cropManager
            if ((manager == null || manager.hasChanges() || resized) && !cancelled) {
                applyPainterInfo()
            } else {
                viewModel.cropManager?.restore()
            }
        } else {
            // When the crop view has no rect or no ratio info, buildCropInfo returns null and
            // nothing is applied or restored here.
            buildCropInfo()?.let { crop ->
                if (viewModel.cropManager?.isChanged(crop) == true && !cancelled) {
                    viewModel.stateListener?.apply(crop, getFragmentEditor())
                } else if (resized && !cancelled) {
                    applyPainterInfo()
                } else {
                    viewModel.cropManager?.restore()
                }
            }
        }
        // Runs for both the commit and the restore path.
        if (viewModel.isRotateEnabled()) {
            getFragmentEditor()?.painterInfo?.layouts?.forEach { it.setIsOpenSmart(true) }
        }
    }

    /** The page as it is now becomes one history step. */
    private fun applyPainterInfo() {
        getFragmentEditor()?.let { editor ->
            val info = editor.painterInfo
            PainterInfoUtil2.applyPainterInfo(editor, true, info)
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()

        // Outside painting mode, a false value re-applies the manager's current transform and
        // refreshes it, and any other value saves the crop state. In both cases the lock is
        // released. In painting mode the value is only forwarded to canScale.
        viewModel.canRotate.observeData(getImageMarkFragment()) {
            if (!viewModel.painting) {
                if (it != true) {
                    viewModel.cropManager?.applyTransform(viewModel.cropManager?.currentTransform())
                    viewModel.cropManager?.refresh()
                } else {
                    saveCropState()
                }
                viewModel.painterStateLockManager.unlock()
            } else {
                viewModel.canScale.postValue(it)
            }
        }

        //注册裁剪事件
        viewModel.cropEvent.observeData(getImageMarkFragment()) {
            // The lock drops repeat taps while a refresh is pending. It is released by
            // onActionFinished or by the canRotate observer.
            if (it && !viewModel.painterStateLockManager.isLockedOrDelayed()) {
                viewModel.painterStateLockManager.lock()
                viewModel.markCancelled(false)
                beginCropRefresh()
            }
        }

        //注册旋转事件
        viewModel.rotateEvent.observeData(getImageMarkFragment()) {
            // Same sequence as the crop event, except that the selection is cleared and
            // markCancelled gets true instead of false.
            if (it && !viewModel.painterStateLockManager.isLockedOrDelayed()) {
                viewModel.painterStateLockManager.lock()
                getFragmentEditor()?.deselect()
                viewModel.markCancelled(true)
                beginCropRefresh()
            }
        }

        //重置事件
        viewModel.dismissEvent.observeData(getImageMarkFragment()) {
            if (it) binding.painterCropView.resetImageLayout()
        }

        //保存事件
        viewModel.confirmEvent.observeData(getImageMarkFragment()) {
            if (it) binding.painterCropView.refreshImageLayout()
        }

        // 镜像按钮
        viewModel.cropToolBtnMirrorClick.observeData(getImageMarkFragment()){
            if (it) binding.painterCropView.flipCropImage()
        }

        //旋转按钮
        viewModel.cropToolBtnRotateClick.observeData(getImageMarkFragment()){
            if (it) binding.painterCropView.rotateCropLeft()
        }

        // 旋转角度
        viewModel.progressValueEvent.observeData(getImageMarkFragment()) {
            // The progress value is passed on as a float rotation.
            val value = it.toFloat()
            binding.painterCropView.rotateImage(value)
        }

        // 设置裁剪比例
        viewModel.progressIntValueEvent.observeData(getImageMarkFragment()) {
            // The integer progress value is taken as a crop rect mode.
            val value = it.toInt()
            binding.painterCropView.animateCropRectMode(value)
        }

        // 重置图片为初始状态
        viewModel.reloadEvent.observeData(getImageMarkFragment()) {
            binding.painterCropView.fitImage(65)
        }
    }

    override fun initView() {
        super.initView()
        // The crop view reports gestures and animations through these callbacks. Most of them only
        // turn into view model events.
        binding.painterCropView.callback = object : PainterCropCallback {
            override fun canStartCrop(): Boolean {
                // A crop gesture may start only when canUseToolBar(true) allows it.
                return viewModel.canUseToolBar(true)
            }

            override fun onCropRectChanged() {
                viewModel.cropRectEvent.postEvent()
            }

            override fun onTransformChanged() {
                buildCropInfo()?.let { viewModel.transformState.postValue(it) }
            }

            override fun onActionFinished(actionType: Int) {
                val crop = buildCropInfo()
                // The first finished action, when the manager has no current transform, becomes
                // both the original and the current transform. Later actions are saved only when
                // rotation is enabled.
                if (viewModel.cropManager?.currentTransform() == null) {
                    viewModel.cropManager?.initOriginal(crop)
                    viewModel.cropManager?.applyTransform(crop)
                } else if (viewModel.isRotateEnabled()) {
                    saveCropState()
                }
                // The lock is released right away, while the follow-up events are sent 100 ms
                // later.
                postDelayed({ handleAfterCropCompleted(actionType) }, 100)
                viewModel.painterStateLockManager.unlock()
                // Action types 80 and 66 also post resetAllEvent.
                if (80 == actionType || 66 == actionType) {
                    viewModel.resetAllEvent.postEvent()
                }
            }

            override fun onCropScaled() {
                viewModel.resetEvent.postEvent()
            }

            override fun onCropMoved() {
                viewModel.resetEvent.postEvent()
            }

            override fun onCropSizeChanged(
                isOutside: Boolean,
                @PainterActionType actionType: Int
            ) {
                viewModel.resetEvent.postEvent()
                viewModel.sizeChangedEvent.postEvent()
            }
        }
    }

    private fun handleAfterCropCompleted(@PainterActionType actionType: Int) {
        // flipEvent is posted for every action type. Type 16 also posts cropViewInitCompleteEvent,
        // and lockEvent is skipped for types 64, 66, 80 and 16 or when no crop info can be built.
        viewModel.flipEvent.postEvent()
        if (16 == actionType) {
            viewModel.cropViewInitCompleteEvent.postEvent()
        }
        if (64 != actionType &&
            66 != actionType &&
            80 != actionType &&
            16 != actionType && buildCropInfo() != null
        ) {
            viewModel.lockEvent.postEvent()
        }
    }

    /**
     * Idle means the view is not animating and its touch is on. During a refresh beginCropRefresh
     * turns touch off, so this returns false.
     */
    fun isCropIdle(): Boolean = !binding.painterCropView.isAnimating && binding.painterCropView.isTouchEnabled

    fun saveCropState() {
        // Does nothing until the editor has a layout container and a crop can be built.
        if (getFragmentEditor()?.painterLayout?.layoutContainerView != null) {
            val crop = buildCropInfo()
            if (crop == null) {
                return
            }
            viewModel.stateListener?.apply(crop, getFragmentEditor())
            // The unchanged flag is computed before applyTransform, so it compares the new crop
            // with the original transform.
            savedUnchanged = isUnchangedCrop()
            savedCropRect = crop.getCropRect(false)
            viewModel.cropManager?.applyTransform(crop)
        }
    }

    /**
     * 构建裁剪参数信息
     */
    fun buildCropInfo(): CropTransform? {
        // Returns null when the crop view has no rect yet or the manager has no ratio info.
        val cropView = binding.painterCropView
        val rectF = cropView.cropViewRectF ?: return null
        val ratioInfo = viewModel.cropManager?.ratioInfo() ?: return null
        val rotateMatrix = cropView.transformMatrix

        val ratioMode: Int = rectF.ratioMode
        val translationRatio: FloatArray = cropView.cropImageCenterTransRatio
        // Both rects come from getCropRectInImageRatio(false), so they are in the image's ratio
        // space, not in view pixels.
        val cropRect: RectF = cropView.getCropRectInImageRatio(false)
        val unclampedRect: RectF = cropView.getCropRectInImageRatio(false)

        return CropTransform(
            rotateMatrix,
            ratioMode,
            translationRatio,
            cropRect,
            unclampedRect,
            ratioInfo
        )
    }

    fun isUnchangedCrop(): Boolean {
        // A crop that cannot be built counts as changed. When there is no original transform, only
        // an identity matrix counts as unchanged.
        val current = buildCropInfo() ?: return false
        viewModel.cropManager?.originalTransform()?.let { origin ->
            return current.cropTransformMatrix == origin.cropTransformMatrix
        }
        return current.cropTransformMatrix.isIdentity
    }

    fun recycleBitmap() {
        previewBitmap?.let { if (!it.isRecycled) it.recycle() }
    }

    fun resetLayoutScale() {
        // Once this flag is set, every later applyCropTransform call returns early.
        containerScaleSuppressed = true
        val container = getFragmentEditor()?.painterLayout?.layoutContainerView
        (container?.getChildAt(0))?.let {
            it.scaleX = 1f
            it.scaleY = 1f
            it.translationX = 0f
            it.translationY = 0f
            it.rotation = 0f
        }
        viewModel.getImageEditView()?.setScale(1f, 1f)
    }

    private fun drawPreview(
        crop: CropTransform?,
        ratioInfo: CropRatioInfo?,
        cropView: PainterCropView
    ) {
        // The last argument is 80 divided by the ratio: a ratio of 1.6 gives 50. Without a crop,
        // mode 0 and scale 1 are used. With neither a crop nor ratio info, nothing is drawn.
        if (crop != null) {
            cropView.setImage(
                previewBitmap,
                crop,
                crop.ratioMode,
                crop.decomposeScaleX,
                80f / crop.ratioInfo.ratio
            )
        } else if (ratioInfo != null) {
            cropView.setImage(
                previewBitmap, null, 0, 1f,
                80f / ratioInfo.ratio
            )
        }
    }

    fun createPreviewBitmap(
        crop: CropTransform?,
        ratioInfo: CropRatioInfo?,
        cropView: PainterCropView,
        recycledView: LayoutContainerView?
    ) {
        recycledView?.let { view ->
            val width = view.width * view.scaleX
            val height = width / (view.width * 1f / view.height)
            previewBitmap = Bitmap.createBitmap(
                width.toInt().coerceAtLeast(1),
                (if (crop != null) width / crop.getRatio() else height).toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            previewBitmap?.let {
                cropView.setDisableRectDrag(false)
                // Drawing is posted to the crop view's queue rather than done right away.
                cropView.post { drawPreview(crop, ratioInfo, cropView) }
            }
        }
    }

    private var containerScaleSuppressed = false

    fun applyCropRotation() {
        // Needs both the edit view's container and buildable crop info. Otherwise the rotation
        // state is left unchanged.
        viewModel.getImageEditView()?.layoutContainerView?.let { container ->
            buildCropInfo()?.let { crop ->
                applyCropTransform(crop, container)
                viewModel.updateCurrentRotate(crop.rotateDegrees)
                viewModel.panelConfig.currentRotate = crop.angle
            }
        }
    }

    private fun applyCropTransform(
        crop: CropTransform,
        container: LayoutContainerView
    ) {
        // Skipped once resetLayoutScale has run, so the page stays at its reset scale.
        if (containerScaleSuppressed) return
        container.getChildAt(0)?.let { child ->
            val transform = CropTransformUtil.compute(
                crop,
                Size(child.width, child.height)
            )
            child.translationX = transform.translationX
            child.translationY = transform.translationY
            child.rotation = transform.rotation
            // A scale is written only when FloatUtils.isEqual finds it differs. The Y scale is
            // written as its absolute value, so a negative computed scaleY does not mirror the
            // child.
            if (!FloatUtils.isEqual(child.scaleX, transform.scaleX)) {
                child.scaleX = transform.scaleX
            }
            if (!FloatUtils.isEqual(child.scaleY, transform.scaleY)) {
                child.scaleY = abs(transform.scaleY)
            }
        }
    }

    /**
     * Turns off both touch and the visible crop rect, or turns both back on, then redraws.
     */
    fun setCropInteraction(disabled: Boolean) {
        binding.painterCropView.setEnableTouch(!disabled)
        binding.painterCropView.setCropRectVisible(!disabled)
        binding.painterCropView.invalidate()
    }

    private fun runAfterDraw(runnable: Runnable) {
        // The listener fires once, and the runnable then waits a further 250 ms. When there is no
        // edit view, nothing is scheduled.
        viewModel.getImageEditView()?.addOnElementDrawCompleteOnceListener { runDelayed(runnable) }
    }

    private fun runDelayed(runnable: Runnable) {
        postDelayed(runnable, 250)
    }

    override fun onDestroy() {
        // Resets the page transform and frees the preview bitmap when the panel is destroyed.
        super.onDestroy()
        resetLayoutScale()
        recycleBitmap()
    }
}
