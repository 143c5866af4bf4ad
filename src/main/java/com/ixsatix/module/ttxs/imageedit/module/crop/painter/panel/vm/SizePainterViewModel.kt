/*
 * Holds the crop panel's shared state as LiveData fields and its one-shot signals as event
 * LiveData, so the panel's views and managers can talk through one object. The panel config is
 * created on first read and republished when the current rotation changes. The rotate flag falls
 * back to a saved state when it is not set, and that saved state is keyed by whether painting is
 * off. Toolbar availability is not decided here; it is asked of the host callback and is false
 * when no host is attached.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm

import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.MutableLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.MutableWrapperLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventNumberIntLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventNumberLiveData
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.config.CropPanelConfig
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.CropManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.CropPanelManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.PainterStateLockManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager.SmartManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils.RotateStateHelper
import transform.CropTransform

class SizePainterViewModel : PhotoEditorBasicViewModel<SizePainterViewModel.ToolBarCallback>() {

    /**
     * The host implements this; canUseToolBar forwards to it through the base class's editor.
     */
    interface ToolBarCallback : PhotoEditorBasicViewModel.EditorHost {
        /** 由控制器判断当前框位的状态, 即底部ToolBar是否可用 */
        fun canUseTooBar(scale: Boolean): Boolean
    }

    var changed: Boolean = false
    var painting = false

    /** Whether the panel is being left by cancelling (back) rather than confirming. */
    var isCancelled = false
        private set

    fun markCancelled(cancelled: Boolean) {
        isCancelled = cancelled
    }
    var stateListener: CropPanelManager? = null

    val mirrorEnabled = MutableWrapperLiveData(false)

    /**
     * Null means not yet decided; isRotateEnabled then falls back to the saved state.
     */
    val canRotate: MutableWrapperLiveData<Boolean?> = MutableWrapperLiveData(null)
    val canScale: MutableWrapperLiveData<Boolean?> = MutableWrapperLiveData(null)

    /**
     * Created only when painterStateLockManager is first read.
     */
    private val stateManager = lazy { PainterStateLockManager() }

    val painterStateLockManager: PainterStateLockManager
        get() = stateManager.value

    val panelConfigData: MutableLiveData<CropPanelConfig> = MutableWrapperLiveData()

    /**
     * On first read with no value, a default config is stored in panelConfigData, which notifies
     * its observers; LiveData setValue must run on the main thread.
     */
    val panelConfig: CropPanelConfig
        get() {
            if (null == panelConfigData.value) {
                panelConfigData.value = CropPanelConfig()
            }
            return panelConfigData.value!!
        }

    val transformState = MutableWrapperLiveData<CropTransform?>(null)

    val lockEvent = PhotoEventLiveData()

    val imageSize = MutableWrapperLiveData<Size?>(null)

    val dismissEvent = PhotoEventLiveData()

    val previewBitmap = MutableLiveData<Bitmap?>(null)

    val progressValueEvent = PhotoEventNumberLiveData()
    val progressIntValueEvent = PhotoEventNumberIntLiveData()

    val reloadEvent = PhotoEventLiveData()

    val confirmEvent = PhotoEventLiveData()

    val angleEvent = PhotoEventNumberLiveData()

    val applyEvent = PhotoEventLiveData()

    val cancelEvent = PhotoEventLiveData()

    val resetAllEvent = PhotoEventLiveData()

    val cropViewInitCompleteEvent = PhotoEventLiveData()

    val cropToolBtnMirrorClick = PhotoEventLiveData()
    val cropToolBtnRotateClick = PhotoEventLiveData()

    val cropRectEvent = PhotoEventLiveData()

    val cropEvent = PhotoEventLiveData()

    val rotateEvent = PhotoEventLiveData()

    val flipEvent = PhotoEventLiveData()

    val resetEvent = PhotoEventLiveData()

    val zoomEvent = PhotoEventLiveData()

    val straightenEvent = PhotoEventLiveData()

    val matrixValues = MutableWrapperLiveData<FloatArray?>(null)

    val sizeChangedEvent = PhotoEventLiveData()

    lateinit var cropManager: CropManager

    lateinit var smartManager: SmartManager

    private fun updatePanelConfig(config: CropPanelConfig) {
        panelConfigData.value = config
    }

    /** 未设置时读取已保存的状态 */
    fun isRotateEnabled(): Boolean {
        return canRotate.value
            ?: run {
                RotateStateHelper.getRotateState(painting.not())
            }
    }

    /**
     * Saves only a decided value and uses the same !painting key, so isRotateEnabled reads it back
     * later.
     */
    fun applyRotateState() {
        canRotate.value?.let {
            RotateStateHelper.saveRotateState(painting.not(), it)
        }
    }

    /** 无参重载 由控制器判断当前框位的状态, 即底部ToolBar是否可用 */
    fun canUseToolBar(): Boolean {
        return canUseToolBar(false)
    }

    /**
     * Returns false when no editor is attached.
     */
    fun canUseToolBar(scale: Boolean): Boolean {
        return this.editor?.canUseTooBar(scale) ?: false
    }

    /**
     * Adds to the current user rotation (90 plus 90 gives 180), but does not re-post
     * panelConfigData.
     */
    fun rotateBy(degree: Float) {
        panelConfig.setUserRotate(panelConfig.userRotate + degree)
    }

    /**
     * Sets the config to the same object again so observers of panelConfigData are notified.
     */
    fun updateCurrentRotate(rotate: Float) {
        panelConfig.setCurrentRotate(rotate)
        updatePanelConfig(panelConfig)
    }

}
