package com.ixsatix.module.common.debug

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.view.WindowCallbackWrapper
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.common.toast.ToastUtils

/**
 * A shared array holds the last three lift times, oldest first. 0 marks an empty slot.
 */
private val tapTimestamps = LongArray(3)

/** 最近三次多指抬起的时间戳 */
fun getTapTimestamps() = tapTimestamps

fun registerTapDetector(activity: Activity) {
    wrapWindowCallback(activity)
}

fun resetTapState() {
    clearTapTimestamps()
}

private fun clearTapTimestamps() {
    tapTimestamps.forEachIndexed { index, _ ->
        tapTimestamps[index] = 0
    }
}

private fun wrapWindowCallback(activity: Activity) {
    //重置时间戳
    clearTapTimestamps()
    val raw = activity.window?.callback
    activity.window?.callback = object : WindowCallbackWrapper(raw) {

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // ACTION_POINTER_UP fires only when a finger lifts while another stays down, so only
            // multi-finger lifts count.
            if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                //空间拷贝i+1向o复制长度为length-1
                System.arraycopy(
                    getTapTimestamps(), 1,
                    getTapTimestamps(), 0,
                    getTapTimestamps().size - 1
                )
                // The array is shifted left and the newest time is written at the end, so [a, b,
                // c] becomes [b, c, now].
                getTapTimestamps()[getTapTimestamps().size - 1] = SystemClock.uptimeMillis()
                //检测三次抬起间隔不超过1000毫秒
                if (getTapTimestamps()[0] > 0 && getTapTimestamps()[2] - getTapTimestamps()[0] <= 1000) {
                    ToastUtils.showText("触发debug开关")
                    ShadowManager.getContainerBridge().openDebugPage(activity)
                    // Cleared so that the next trigger needs three fresh lifts.
                    resetTapState()
                }
            }
            // The event is always passed on, so detection never consumes touches.
            return super.dispatchTouchEvent(event)
        }
    }
}

fun Application.registerDebugLifecycle() {
    //仅调试环境启用
    if (!EnvironmentManager.getInstance().isDebugEnvironment()) {
        return
    }
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val className = activity.javaClass.name
            // Activities are skipped by a class-name substring match, so any name containing these
            // words is excluded.
            if (className.contains("SplashActivity") || className.contains("LauncherActivity") ||
                className.contains("SwitchEnvActivity") || className.contains("ImageEditorActivity")
                || className.contains("DebugActivity") || className.contains("SwitchModeActivity")
            ) {
                return
            }
            registerTapDetector(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}
