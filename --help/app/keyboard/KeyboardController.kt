package app.keyboard

import android.app.Activity
import android.view.View
import android.view.WindowManager
import app.common.log.AppLogger
import app.core.AppStateManager
import app.route.KeyboardVisibilityEvent
import com.ixsatix.foundations.sdk.core.DisplayUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import softinput.SoftInputManager

/**
 * 键盘控制器，根据事件总线的 [KeyboardVisibilityEvent] 调整 Activity 的 SoftInput 模式，并显示或隐藏键盘。
 * 键盘高度的监听方式由 [AppStateManager.isInputModeAdjustNothing] 决定。
 */
class KeyboardController(private val activity: Activity):ImeController {

    /**
     * Registers only once, so creating the controller twice for the same instance does not
     * register it twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private var rootListener: RootLayoutListener? = null

    private var softInputShown = false

    private var softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    private var popup: SoftInputPopup? = null

    /**
     * Used only in adjust-nothing mode. A positive height is converted to dp and stored. Zero
     * means the popup saw the keyboard close.
     */
    private val heightListener: SoftInputPopup.KeyboardHeightListener =
        object : SoftInputPopup.KeyboardHeightListener {
            override fun onHeightChanged(keyboardHeight: Int) {
                AppLogger.verbose(TAG, "keyboardHeightListener is $keyboardHeight px")
                if(keyboardHeight>0){
                    val keyboardHeightDp = DisplayUtils.pxToDp(activity,keyboardHeight)
                    KeyboardHeightStore.saveKeyboardHeight(activity,keyboardHeightDp)
                    AppLogger.verbose(TAG, "keyboardHeightListener dp is $keyboardHeightDp dp")
                }else{
                    KeyboardHeightStore.notifyKeyboardHidden()
                    AppLogger.verbose(TAG, "keyboardHeightListener keyboardDismiss")
                }
            }
        }


    private val isShown: Boolean
        get() = softInputShown

    /**
     * Releases whichever height source is chosen by the current adjust-nothing setting, then stops
     * receiving events.
     */
    override fun stop() {
        stopPopup()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The height source depends on the mode. A root layout listener is used when the window may
     * resize or pan. An invisible popup is used when the window is set to adjust nothing.
     */
    override fun start() {
        if (!AppStateManager.getInstance().isInputModeAdjustNothing) {
            val rootView = activity.findViewById<View>(android.R.id.content)
            rootListener = RootLayoutListener()
            rootListener!!.attach(rootView) { isSoftInputShow, rootHeight, softInputHeight ->
                if (isSoftInputShow) {
                    val keyboardHeightDp = DisplayUtils.pxToDp(activity,softInputHeight)
                    KeyboardHeightStore.saveKeyboardHeight(activity,keyboardHeightDp)
                    AppLogger.verbose(TAG, "rootHeight is $rootHeight, softInputHeight in dp  is $keyboardHeightDp, isSoftInputShow is $isSoftInputShow")
                }else{
                    KeyboardHeightStore.notifyKeyboardHidden()
                    AppLogger.verbose(TAG, "isSoftInputShow is $isSoftInputShow")
                }
            }
        } else {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            popup = SoftInputPopup(activity)
            popup!!.setListener(heightListener)
            popup!!.attachToWindow()
        }
        // This must be set before the call below, because applySoftInputMode returns early while
        // it is false.
        softInputShown = true
        applySoftInputMode(KeyboardVisibilityEvent(true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyboardVisibilityEvent) {
        // Events for a finishing or destroyed activity are ignored, so its window is not touched.
        if (activity.isFinishing || activity.isDestroyed) return
        applySoftInputMode(event)
    }

    private fun applySoftInputMode(event: KeyboardVisibilityEvent) {
        if (!isShown) return
        val isInputModeAdjustNothing =
            AppStateManager.getInstance().isInputModeAdjustNothing
        // In adjust-nothing mode, showing restores the stored mode (initially pan) and hiding
        // switches back to adjust nothing.
        if (isInputModeAdjustNothing) {
            val softInputMode =
                if (event.isVisible) this.softInputMode else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            activity.window.setSoftInputMode(softInputMode)
        }
        if (event.isVisible) {
            SoftInputManager.getInstance().showSoftInput(activity)
        } else {
            SoftInputManager.getInstance().hideSoftInput()
        }
    }

    private fun stopPopup() {
        if (!isShown) return
        val isInputModeAdjustNothing =
            AppStateManager.getInstance().isInputModeAdjustNothing
        if (isInputModeAdjustNothing) {
            if (popup != null) {
                popup!!.release()
            }
            popup = null
        } else {
            if (rootListener != null) {
                rootListener!!.detach()
            }
            rootListener = null
        }
    }

    companion object {
        private const val TAG = "KeyboardController"
    }


}
