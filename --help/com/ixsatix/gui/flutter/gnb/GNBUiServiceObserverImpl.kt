package com.ixsatix.gui.flutter.gnb

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.gui.flutter.gui.GUILoading
import app.activity.TopActivityManager
import app.bridge3.DownloadBridge
import app.common.coroutine.launchGlobalIo
import app.common.toast.ToastUtils
import app.reply.BridgeReply

class GNBUiServiceObserverImpl : DownloadBridge {
    private var loading: GUILoading? = null

    override fun uiProviderDidShowToast(text: String, callback: (BridgeReply?) -> Unit) {
        launchGlobalIo {
            ToastUtils.showMessage(IxsatixApplication.getContext(), text)
            callback.invoke(null)
        }
    }

    override fun uiProviderDidHideLoading(callback: (BridgeReply?) -> Unit) {
        launchGlobalIo {
            loading?.dismiss()
            // Cleared so a repeated hide call does nothing.
            loading = null
            callback.invoke(null)
        }
    }

    override fun uiProviderDidShowCustomToast(text: String, duration: Number, callback: (BridgeReply?) -> Unit) {
        launchGlobalIo {
            // A duration of 2000 or more turns the progress flag on; 1999 leaves it off.
            val isShowProgress = duration.toInt() >= 2000
            ToastUtils.showMessageOn(IxsatixApplication.getContext(), text, isShowProgress)
            callback.invoke(null)
        }
    }

    override fun uiProviderDidShowLoading(text: String?, callback: (BridgeReply?) -> Unit) {
        launchGlobalIo {
            // With no live, unfinished top activity there is nothing to attach the dialog to, so
            // the callback gets an error reply instead.
            TopActivityManager.instance.getTopAliveActivity()?.takeIf { !it.isFinishing }
                ?.let { activity ->
                    loading?.dismiss()
                    // The old dialog is dismissed just above, so replacing this reference leaves
                    // no dialog showing without a way to dismiss it.
                    loading = GUILoading(activity).also {
                        it.setText(text ?: "")
                        it.setShowCancel(false)
                        it.setCancelDelay(5000)
                        it.show()
                    }
                    callback.invoke(null)
                } ?: run {
                callback.invoke(
                    BridgeReply(
                        "当前上下文为空或已销毁",
                    )
                )
            }
        }
    }
}
