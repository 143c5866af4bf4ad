package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.common.toast.ToastUtils

@Keep
@FlutterPlugin("popup")
class PopupPlugin {

    /**
     * Dialogs are kept as a stack: each closeLoading dismisses the most recently shown one.
     */
    private val loadingDialogs: MutableList<LoadingDialog> = mutableListOf()

    @FlutterCall(METHOD_SHOW_LOADING)
    fun showLoading(call: MethodCall, result: MethodChannel.Result?) {
        val text: String? = call.argument("text")
        val activity = FlutterBoost.instance().currentActivity()
        // The dialog is attached to the current FlutterBoost activity at the time of the call.
        val loadingDialog = LoadingDialog(activity, text, 0)
        loadingDialog.show()
        loadingDialogs.add(loadingDialog)
    }

    @FlutterCall(METHOD_CLOSE_LOADING)
    fun closeLoading(call: MethodCall, result: MethodChannel.Result?) {
        // Extra close calls with no open dialog are ignored.
        if (loadingDialogs.size == 0) {
            return
        }
        val lastIndex = loadingDialogs.size - 1
        loadingDialogs[lastIndex].dismiss()
        loadingDialogs.removeAt(lastIndex)
    }

    @FlutterCall(METHOD_TOAST)
    fun toast(call: MethodCall, result: MethodChannel.Result?) {
        val text = call.argument<String>("text")
        ToastUtils.showMessage(IxsatixApplication.getContext(), text)
    }

    companion object {
        private const val METHOD_CLOSE_LOADING = "closeLoading"
        private const val METHOD_SHOW_LOADING = "showLoading"
        private const val METHOD_TOAST = "toast"
    }

}
