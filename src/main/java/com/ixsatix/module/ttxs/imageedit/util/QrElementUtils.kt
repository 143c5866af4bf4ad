package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceContentBean
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.QRCodeElementModel
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.renderer.QRCodeGenerator

/**
 * QR code elements of the QR code materials.
 */
object QrElementUtils {

    /** The painter's QR code style of a material's content: colours, front image and code frame. */
    @JvmStatic
    fun buildQrCodeInfo(bean: ImageMarkResourceBean, content: ImageMarkResourceContentBean): QRCodeElementModel.QRCodeInfo {
        val qrInfo = content.qrInfo
        return QRCodeElementModel.QRCodeInfo().apply {
            backColor = qrInfo.backColor
            borderColor = qrInfo.borderColor
            frontColor = qrInfo.frontColor
            frontImage = qrInfo.frontImage
            frame = qrInfo.frameSize
        }
    }

    /** A QR code group holding one QR code drawn in the given style. */
    @JvmStatic
    fun createQrCodeElement(qrInfo: QRCodeElementModel.QRCodeInfo): QRCodeGroupElementModel =
        QRCodeGroupElementModel().apply {
            setElements(listOf<BaseElement>(QRCodeElementModel().apply { this.qrInfo = qrInfo }))
        }

    /** A QR code group read from a work rotates as a whole, as a new group does. */
    @JvmStatic
    fun fixQrCodeGroup(group: QRCodeGroupElementModel) {
        group.setRotatable(true)
    }

    /** The QR code's info in the element's meta info (its "qrcode" map, with the message); empty when it has none. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getMetaInfoMap(element: BaseElement): Map<String, Any?> = element.metaInfo?.get(QRCodeGenerator.KEY_QRCODE) as? Map<String, Any?> ?: emptyMap()
}
