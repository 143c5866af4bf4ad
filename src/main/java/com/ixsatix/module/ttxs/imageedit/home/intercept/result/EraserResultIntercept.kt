package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept

class EraserResultIntercept : BaseResultIntercept() {
    private val handler: (InterceptResult) -> Unit = {
        val imagePath = it.data.getStringExtra("erasure_img_path")
        val originUrl = it.data.getStringExtra("erasure_origin_url")
        if (!imagePath.isNullOrEmpty() && !originUrl.isNullOrEmpty()) {
            // 9197 and 9198 share this handler. The flag tells applyEraserResult which code came
            // back.
            val isEraseRequest = it.requestCode == 9197
            EditedImageApplier.applyEraserResult(
                it.imageEditorManager,
                imagePath,
                originUrl,
                isEraseRequest
            )
        }
    }

    init {
        handlers[9197] = handler
        handlers[9198] = handler
    }
}
