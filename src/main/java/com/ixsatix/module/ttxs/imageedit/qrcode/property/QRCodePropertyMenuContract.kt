/*
 * Declares the MVP contract between the QR code property panel and its presenter. The view exposes
 * the current editor, the selected QR element, toasts and a loading dialog, and it receives the
 * prepared resource and element once loading finishes, possibly from a background thread.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.property

import androidx.annotation.AnyThread
import androidx.annotation.StringRes
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import mvp.MvpView

interface QRCodePropertyMenuContract {

    interface View: MvpView {
        fun showToast(@StringRes resId: Int)
        fun getCurrentEditor(): PainterEditor?
        @AnyThread
        fun onResourcePrepareCompleted(resource: ImageMarkResourceBean, model: QRCodeGroupElementModel)
        fun getQRCodeElementModel(): QRCodeGroupElementModel?
        fun showLoadingDialog()
        fun dismissLoadingDialog()
    }

    abstract class Presenter : PhotoEditBasePresenter<View>()
}
