/*
 * Serves three calls from the Flutter channel that the annotations bind: a back-confirmation popup
 * and a stack of progress-loading dialogs. showBackPopup replies later, when GUIBackPopup reports
 * its dismissal, while the two loading methods reply at once. showProgressLoading pushes each new
 * dialog onto loadingDialogs and closeProgressLoading dismisses and pops the newest one, so nested
 * show and close calls must be balanced.
 */
package com.ixsatix.gui.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.gui.flutter.gui.FGUIProcessAnimationDialog
import com.ixsatix.gui.popup.GUIBackPopup
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.activity.TopActivityManager as ActivityUtils

@Keep
@FlutterPlugin("gui")
class GUIPlugin {

    companion object {
        private const val METHOD_SHOW_BACK_POPUP = "showBackPopup"
        private const val METHOD_SHOW_PROGRESS_LOADING = "showProgressLoading"
        private const val METHOD_CLOSE_PROGRESS_LOADING = "closeProgressLoading"
    }

    /**
     * Holds the open loading dialogs in show order, with the newest last, for as long as this
     * plugin instance lives.
     */
    private val loadingDialogs: ArrayList<FGUIProcessAnimationDialog> = ArrayList<FGUIProcessAnimationDialog>()

    @FlutterCall(METHOD_SHOW_BACK_POPUP)
    fun showBackPopup(call: MethodCall, result: MethodChannel.Result) {
        val activity = FlutterBoost.instance().currentActivity()
        if (activity != null) {
            GUIBackPopup.show(activity) {
                // The reply is 0 after the confirm button and 1 for any other dismissal.
                result.success(it)
            }
        } else {
            result.error("-1", "error", "activity is null")
        }
    }

    @FlutterCall(METHOD_SHOW_PROGRESS_LOADING)
    fun showProgressLoading(call: MethodCall, result: MethodChannel.Result?) {
        // A missing text becomes an empty string and a missing progressTime becomes 10000, which
        // is passed on as a Long.
        val text = call.argument<String>("text") ?: ""
        val time = call.argument<Int>("progressTime") ?: 10000
        var showProgress = true
        // The flag is read only when the key is present, and its value must be a Boolean, since a
        // null or other type makes the cast throw before any dialog is created.
        if (call.arguments is Map<*, *> && call.arguments.containsKey("showProgress")) {
            showProgress = call.arguments["showProgress"] as Boolean
        }
        // The dialog is built on the top activity from TopActivityManager, not on the FlutterBoost
        // current activity that showBackPopup uses.
        val dialog = FGUIProcessAnimationDialog(
                ctx = ActivityUtils.getTopActivity(),
                text = text, progressTime = time.toLong(), showProgress = showProgress)
        dialog.show()
        loadingDialogs.add(dialog)
        result?.success(null)
    }

    @FlutterCall(METHOD_CLOSE_PROGRESS_LOADING)
    fun closeProgressLoading(call: MethodCall, result: MethodChannel.Result?) {
        // When no dialog is open, only the success reply is sent.
        if (loadingDialogs.size != 0) {
            loadingDialogs[loadingDialogs.size - 1].dismiss()
            loadingDialogs.removeAt(loadingDialogs.size - 1)
        }
        result?.success(null)
    }
}
