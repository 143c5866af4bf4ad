package com.ixsatix.webcontainer.bridge

import app.activity.TopActivityManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.reply.BridgeReply
import app.bridge3.FileBridge
import com.ixsatix.foundations.sdk.core.DisplayUtils
import app.common.coroutine.launchGlobalIo

/**
 * Container Service Provider API，实现类
 */
class GNBContainerServiceObserverImpl : FileBridge {

    override fun readFile(title: String, callback: (BridgeReply?) -> Unit) {
        // Takes the first activity in the list that implements ResultCallback. If there is none,
        // the callback is still answered with null.
        val activity =  TopActivityManager.activities.find {
            it is com.ixsatix.webcontainer.bridge.ResultCallback
        }
        // onResult and the callback both run on an IO coroutine, not on the main thread.
        launchGlobalIo {
            (activity as? com.ixsatix.webcontainer.bridge.ResultCallback)?.onResult(title)
            callback.invoke(null)
        }
    }

    override fun setCallback(callback: (Int?, Float?, BridgeReply?) -> Unit) {
        TopActivityManager.getTopAliveActivity()?.let { activity ->
            val insets = ViewCompat.getRootWindowInsets(activity.window.decorView)
            // Converts pixels to dp: 126 px at density 3.0 gives 42.0. Missing insets give 0.
            val height = (insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0) / activity.resources.displayMetrics.density
            callback.invoke(DisplayUtils.getStatusBarHeight(activity), height, null)
        } ?: callback.invoke(null, null, BridgeReply("Container not created."))
    }
}
