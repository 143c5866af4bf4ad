/*
 * Adapts the manager's payment-verification callback to the bridge callback. It shows a
 * spend-success toast before forwarding success and passes failures through with code and message
 * unchanged.
 */
package com.ixsatix.module.ttx.photomatting

import app.common.toast.ToastUtils

/**
 * 付费模式回调适配器
 */
internal class PaymentResultCallbackAdapter(
    private val callback: ShadowPhotoMattingBridge.BridgeMattingResultCallback
) : MattingBusinessManager.MattingResultCallback {

    override fun onSuccess2() {
        ToastUtils.show(R.string.editor_matting_business_spend_success)
        callback.onSuccess()
    }

    override fun onFailure2(code: Int, message: String) {
        callback.onFailure(code, message)
    }
}
