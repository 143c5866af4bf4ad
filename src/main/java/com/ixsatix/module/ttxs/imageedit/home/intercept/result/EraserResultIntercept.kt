/*
 * Handles eraser results for both the element and background request codes. It reads the edited
 * image path and origin URL from the Intent and passes them to
 * EditedImageApplier.applyEraserResult; a result missing either string is ignored.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept

class EraserResultIntercept : BaseResultIntercept() {
    private val handler: (InterceptResult) -> Unit = {
        val imagePath = it.data.getStringExtra("erasure_img_path")
        val originUrl = it.data.getStringExtra("erasure_origin_url")
        if (!imagePath.isNullOrEmpty() && !originUrl.isNullOrEmpty()) {
            // REQUEST_EDIT_ERASURE_ELEMENT and REQUEST_EDIT_ERASURE_BACKGROUND share this handler. The flag tells applyEraserResult which code came
            // back.
            val isEraseRequest = it.requestCode == AppConstants.REQUEST_EDIT_ERASURE_ELEMENT
            // Applies the result directly and never calls postResult, so no fragment's
            // onActivityResult sees it.
            EditedImageApplier.applyEraserResult(
                it.imageEditorManager,
                imagePath,
                originUrl,
                isEraseRequest
            )
        }
    }

    init {
        handlers[AppConstants.REQUEST_EDIT_ERASURE_ELEMENT] = handler
        handlers[AppConstants.REQUEST_EDIT_ERASURE_BACKGROUND] = handler
    }
}
