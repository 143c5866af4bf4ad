/*
 * Runs the entry into size adjustment for the current painter and ends it when the panel closes.
 * startSizeAdjust checks the state, builds a CropPanelManager and switches the painter to the SIZE
 * panel. After the next element-draw completion plus 20 ms, it snapshots the painter and saves or
 * restores its info. After a further draw completion plus 20 ms, it opens
 * PhotoSizePainterAdjustFragment with that snapshot. The adjusting flag blocks re-entry from start
 * until the closing animation ends or the snapshot turns out null.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.size

import android.animation.Animator
import android.app.Activity
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim.PanelAnimCallback
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.CropPanelManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.ui.PhotoSizePainterAdjustFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.config.EditorConfig
import com.ixsatix.painter.editor.core.editor.PainterEditor
import painter.PainterInfoUtil2
import app.common.toast.ToastUtils

/**
 *
 * 尺寸调整处理逻辑
 */
class PainterSizeAdjustVMDelegate(atv: Activity?, mViewModel: ImageEditorViewModel) :
    ViewModelDelegate<ImageEditorViewModel>(atv, mViewModel), PanelAnimCallback {

    /**
     * Makes sure breathAnimationStartEvent is posted at most once per delegate, on the first
     * reset.
     */
    private var breathStarted = false

    //是否正在调整尺寸
    private var adjusting = false

    private fun resetEditStatus() {
        if (!breathStarted) {
            breathStarted = true
            getViewModel().breathAnimationStartEvent.postEvent()
        }
        adjusting = false
        // Shows the grid again; openSizeFragment hides it while the panel is open.
        getViewModel().getGDEditor()?.getPainterLayout()?.editStatusView?.showGrid()
    }


    private fun prepareSizeAdjust(shouldRestore: Boolean, saveRestoreManager: CropPanelManager) {
        // Taken before the save or restore below, so the fragment gets the image as it was at this
        // moment.
        val bitmap = getCurrentPainter()?.snapshot
        runAfterElementDraw(Runnable {
            this.openSizeFragment(bitmap, shouldRestore, saveRestoreManager)
        })
        saveOrRestorePainter(shouldRestore, saveRestoreManager)
    }

    private fun openSizeFragment(bitmap: Bitmap?, shouldRestore: Boolean, saveRestoreManager: CropPanelManager) {
        if (bitmap == null) {
            // With a null snapshot no panel is shown, so the adjustment ends here.
            adjusting = false
            return
        }
        // The batch manager is paused before the fragment is shown.
        getViewModel().editorManager3?.getBatchManager()?.setPaused(true)

        bitmap?.let {
            val photoSizePainterAdjustFragment = PhotoSizePainterAdjustFragment.newInstance(it,
                    shouldRestore,
                    SizeAdjustCallback(this), saveRestoreManager)
            getViewModel().editorManager3?.showFragment(photoSizePainterAdjustFragment)
        }
        getViewModel().getGDEditor()?.getPainterLayout()?.editStatusView?.hideGrid()
    }

    private fun saveOrRestorePainter(shouldRestore: Boolean, saveRestoreManager: CropPanelManager) {
        getCurrentPainter()?.let {
            if (!shouldRestore) {
                // When not restoring, the painter's current info is saved into the manager.
                // Otherwise PainterInfoUtil2 restores the painter and the manager is left
                // untouched.
                saveRestoreManager.save(it.painterInfo, it)
            } else {
                getCurrentPainter()?.let { painter -> PainterInfoUtil2.restore(painter) }
            }
        }
    }

    private fun enterSizePanel(runnable: Runnable) {
        runAfterElementDraw(runnable)
        getCurrentPainter()?.painterInfo?.let {
            // Deselects every element so no selection shows in the size panel; the runnable was
            // registered before the refresh below is requested.
            it.getAllElements(true).forEach { element -> element.setSelected(false) }
        }
        getCurrentPainter()?.editorConfig?.setPanelType(EditorConfig.EditorPanelType.SIZE)
        getCurrentPainter()?.refresh()
    }

    private fun runAfterElementDraw(runnable: Runnable) {
        getCurrentPainter()?.painterLayout?.let {
            // One-shot listener: if the painter or its layout is null, nothing is registered and
            // the runnable never runs.
            it.addOnElementDrawCompleteOnceListener {
                postRunnableDelayed(runnable)
            }
        }
    }

    private fun postRunnableDelayed(runnable: Runnable) {
        // Adds a 20 ms delay after the draw has completed.
        postDelayed(runnable, 20)
    }

    fun getCurrentPainter(): PainterEditor? {
        return getViewModel().editorManager3?.currentEditor
    }

    fun isAdjusting(): Boolean {
        return adjusting
    }

    /**
     * 是否可以进入尺寸调整
     */
    fun startSizeAdjust(showSingleModeToast: Boolean,
                        shouldRestore: Boolean): Boolean {
        // Rejects re-entry while an adjustment is in progress, or when there is no painter.
        if (adjusting || getCurrentPainter() == null) {
            return false
        }
        val painter = getCurrentPainter()
        val layout = painter?.getPainterLayout()
        val layoutContainerView = layout?.layoutContainerView
        // True only when the painter, the layout and the container all exist and the container
        // reports that drawing is not complete. If any of them is null, isDrawing is false and
        // adjustment goes ahead.
        val isDrawing = painter != null && layout != null && layoutContainerView != null && !layoutContainerView.isAllDrawComplete

        if (!isDrawing) {
            // Set before the asynchronous steps start. It is cleared by resetEditStatus when the
            // panel closes, or by openSizeFragment when the snapshot is null.
            adjusting = true

            if (showSingleModeToast) {
                ToastUtils.showToast(IxsatixActivity.getCurrentActivity(), R.string.mark_function_only_support_single_mode_toast)
            }
            getCurrentPainter()?.let {
                val manager = CropPanelManager(it)
                // The manager starts from the painter's initialInfo.
                manager.attach(it.initialInfo, it)

                enterSizePanel(Runnable {
                    prepareSizeAdjust(shouldRestore, manager)
                })
                // True means entry has started; the fragment appears later, after two
                // draw-completion callbacks.
                return true
            }
            return false
        } else {
            return false
        }
    }

    override fun onAnimStart(animator: Animator?, scaleSize: FloatArray, fragment: Fragment?, open: Boolean) {
        if (open && fragment is PhotoSizePainterAdjustFragment) {
            // Only when opening, and only the first scale factor is passed on.
            fragment.onOpenPanelAnimStart(scaleSize[0])
        }
    }

    override fun onAnimEnd(animator: Animator?, fragment: Fragment?, open: Boolean) {
        if (!open) {
            // Only a closing animation ends the adjustment: it clears adjusting, shows the grid,
            // and clears and hides the cover.
            resetEditStatus()
            getViewModel().coverAllHideEvent.postEvent()
            if(fragment is PhotoSizePainterAdjustFragment){
                fragment.exitPainterCropFinish()
            }
        }
    }
}
