package com.ixsatix.module.ttx.photomatting

import y1.ToastUtils

/**
 * 付费模式回调适配器
 */
internal class PaymentResultCallbackAdapter(
    private val callback: ShadowPhotoMattingBridge.OnBridgeMattingResultCallback
) : MattingBusinessManager.MattingResultCallback {

    override fun onSuccess2() {
        ToastUtils.show(R.string.editor_matting_business_spend_success)
        callback.onSuccess()
    }

    override fun onFailure2(code: Int, message: String) {
        callback.onFailure(code, message)
    }
}
