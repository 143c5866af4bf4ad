/*
 * Routes activity results for QR code flows to the handler registered under their key in init. A
 * recognized text (888) becomes a new QR element on the canvas and is opened for editing with key
 * 555. The edit result (555) rebinds the model, optionally uploads it, closes the QR menu and
 * replaces the element. The create key shows the QR menu, then calls postResult.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager
import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeMenuFragment
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeModelBuilder
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeEditActivity
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel

/**
 * 二维码拦截处理
 */
internal class QRCodeResultIntercept : BaseResultIntercept() {

    /**
     * 二维码编辑完成
     */
    private val editQrCodeHandler: (InterceptResult) -> Unit = {
        val qrCodeModel = it.data.getSerializableExtra("qrcode_model") as? QRCodeGroupElementModel
        if (qrCodeModel != null) {
            // 绑定最新的元素
            EditedElementBinder.bindModel(it.imageEditorManager, qrCodeModel)
            // 是否上传
            if (it.data.getBooleanExtra("qrcode_upload", false)) {
                // Added to the library only when the edit screen set qrcode_upload; a missing
                // extra counts as false.
                ImageMarkDamDataManager.autoAddElementToLibrary(
                    qrCodeModel,
                    it.imageEditorManager.currentEditor.canvasWidth.toFloat(),
                    it.imageEditorManager.currentEditor.canvasHeight.toFloat(), null
                )
            }
            // 关闭二维码菜单
            (it.imageEditorManager.currentFragment as? QRCodeMenuFragment)?.finish()
            // 替换元素
            it.imageEditorManager.updateElement(qrCodeModel)
            it.imageEditorManager.currentEditor.refresh()
        }
    }

    /**
     * 识别二维码并编辑
     */
    private val identifyQrCodeHandler: (InterceptResult) -> Unit = {
        val text = it.data.getStringExtra("qrcode_msg")
        if (text != null) {
            // Half the canvas width as a float, without integer truncation: a 1081 px canvas gives
            // 540.5.
            val width = it.imageEditorManager.currentEditor.canvasWidth / 2f
            val element = QRCodeModelBuilder.build(text, width)
            it.imageEditorManager.currentEditor.addElement(element)
            // The request code 555 matches the key editQrCodeHandler is registered under.
            QRCodeEditActivity.startEditNoResource(it.activity, element, true, 555)
        }
    }

    /**
     * 生成二维码
     */
    private val createQrCodeHandler: (InterceptResult) -> Unit = {
        // 显示二维码菜单
        if (it.imageEditorManager.currentFragment !is QRCodeMenuFragment) {
            // A new menu is shown only if the QR menu isn't already current; postResult runs
            // either way.
            it.imageEditorManager.showFragment(
                QRCodeMenuFragment.newInstance()
            )
        }
        postResult(it)
    }

    init {
        handlers[555] = editQrCodeHandler
        handlers[888] = identifyQrCodeHandler
        handlers[AppConstants.REQUEST_CREATE_QR_CODE] = createQrCodeHandler
    }

}
