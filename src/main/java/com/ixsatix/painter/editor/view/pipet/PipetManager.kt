/*
 * Runs the eyedropper flow for a PainterEditor. startPicking crops a screenshot of the painter
 * layout to its visible area, puts the editor into pipet mode and opens a PipetDialog over that
 * bitmap; the first time, a guide dialog is shown before it. Picks pass through an inner listener
 * that forwards them and restarts a three-second auto-exit timer. The toggle, the dialog's own
 * dismissal, the timer and an EventBus event all end in dismiss, and the event only arrives after
 * register.
 */
package com.ixsatix.painter.editor.view.pipet

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.fragment.app.FragmentManager
import com.ixsatix.foundations.sdk.core.DisplayUtils as DensityUtils
import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.painter.core.view.PainterLayout
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.util.PipetSpUti
import coroutine.ContinuationResumer
import com.ixsatix.painter.editor.util.ViewLocationUtils
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe

class PipetManager(private val imageEditor: PainterEditor) {
    /**
     * Non-null while a dialog opened by show2 is active; isShowing reads it and dismiss clears it.
     */
    private var pipetDialog: PipetDialog? = null
    private var lastDismissTime: Long = 0L
    private var lastPickedDialog: PipetDialog? = null

    private val mDebouncer: Debouncer by lazy { Debouncer() }

    // 取色后 3 秒内无新的取色则退出吸色模式
    private val mExitPipetModeDebounceFun: () -> Unit by lazy {
        mDebouncer.debounce(3000L, CoroutineScope(Dispatchers.Main)) {
            // Closes only if no newer dialog has replaced the one picked from, so a pending timer
            // cannot close a later session.
            ContinuationResumer.resume { if (pipetDialog === lastPickedDialog) dismiss() }
        }
    }

    fun show2(
        fragmentManager: FragmentManager,
        sourceBitmap: Bitmap,
        visiblePainterRectInWindow: Rect,
        containerRectInWindow: Rect,
        colorPickedListener: PipetDialog.OnColorPickedListener?
    ) {
        pipetDialog = PipetDialog()
            .setSourceBitmap(sourceBitmap)
            .setContentRect(visiblePainterRectInWindow)
            .setOnColorPickedListener(ColorPickListener(colorPickedListener))
            .setContainerRect(containerRectInWindow)
            .show(fragmentManager)
    }

    private inner class ColorPickListener(private val listener: PipetDialog.OnColorPickedListener?) :
        PipetDialog.OnColorPickedListener {

        /**
         * Forwards first, then records this dialog and restarts the debounce, so each pick moves
         * the auto-exit three seconds later.
         */
        override fun onColorPicked(argbColor: String) {
            listener?.onColorPicked(argbColor)
            lastPickedDialog = pipetDialog
            mExitPipetModeDebounceFun.invoke()
        }

        override fun onDismiss() {
            listener?.onDismiss()
            // The caller hears first; then dismiss leaves pipet mode and clears the reference.
            dismiss()
        }
    }

    fun dismiss() {
        // Runs even when nothing is showing, so the editor always leaves pipet mode; the timestamp
        // is only set when a dialog was open.
        imageEditor.exitPipetMode()

        if (!isShowing) return
        pipetDialog?.dismissAllowingStateLoss()
        pipetDialog = null
        lastDismissTime = System.currentTimeMillis()
    }

    val isShowing: Boolean
        get() = pipetDialog != null

    /**
     * 距上次 dismiss 不足 100ms 时返回 true，用于防抖
     */
    fun wasRecentlyDismissed(): Boolean = System.currentTimeMillis() - lastDismissTime < 100L

    fun startPicking(fragmentManager: FragmentManager, onColorPickedListener: PipetDialog.OnColorPickedListener) {
        // Toggle: a call while showing closes instead, and a call within 100 ms of a dismissal is
        // ignored so the tap that closed the dialog does not reopen it.
        if (isShowing) {
            dismiss()
            return
        }
        if (wasRecentlyDismissed()) return
        val painterLayout: PainterLayout = imageEditor.getPainterLayout() ?: return
        val visibleRectInWindow = PipetLauncher.getVisiblePainterRectInWindow(imageEditor) ?: return
        // 截屏 bitmap 以 PainterLayout 为原点，按其纵向位置修正可见区域的上下坐标
        val directorToolbarHeight = ViewLocationUtils.getLocationOnScreen(painterLayout)[1]
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        visibleRectInWindow.top = Math.max(statusBarHeight, visibleRectInWindow.top + directorToolbarHeight)
        visibleRectInWindow.bottom = visibleRectInWindow.bottom + directorToolbarHeight
        // 容器区域，顶部坐标与可见区域的上限一致
        val containerRectInWindow = PipetLauncher.getContainerRectInWindow(imageEditor) ?: return
        containerRectInWindow.top = statusBarHeight
        // Entered before the screenshot, so each failure path after this calls exitPipetMode.
        imageEditor.enterPipetMode()
        val screenBitmap = painterLayout.getViewScreen()
        if (screenBitmap == null) {
            imageEditor.exitPipetMode()
            return
        }
        // createBitmap throws if the rectangle leaves the screenshot, which is treated as a failed
        // start.
        val bitmap = try {
            Bitmap.createBitmap(screenBitmap, visibleRectInWindow.left, visibleRectInWindow.top - directorToolbarHeight, visibleRectInWindow.width(), visibleRectInWindow.height())
        } catch (t: Throwable) {
            imageEditor.exitPipetMode()
            return
        }

        if (!PipetSpUti.isGuideShown()) {
            PipetGuideDialog()
                .setPainterContainerHeight(containerRectInWindow.height())
                .setOnDismissListener(object : PipetGuideDialog.OnDismissListener {
                    override fun onDismiss() {
                        // A dialog cannot be shown after state is saved or the manager destroyed,
                        // so the flow is dropped and pipet mode exited.
                        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
                            imageEditor.exitPipetMode()
                            return
                        }
                        show2(fragmentManager, bitmap, visibleRectInWindow, containerRectInWindow, onColorPickedListener)
                    }
                }).show(fragmentManager)
            // Marked as shown when the guide opens, not when it closes.
            PipetSpUti.setGuideShown(true)
            return
        }
        show2(fragmentManager, bitmap, visibleRectInWindow, containerRectInWindow, onColorPickedListener)
    }

    fun register() {
        // EventBus rejects a second registration of the same subscriber, so both methods check
        // first and can be called repeatedly.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onExitPipetModeEvent(event: ExitPipetModeEvent) {
        dismiss()
    }

    companion object
}
