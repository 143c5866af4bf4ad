/*
 * Supplies the analytics tab location for the QR code property panel, passing null for both base
 * constructor arguments.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode

import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate

/**
 * 二维码属性面板的埋点代理
 */
class QRCodeAnalyticVMDelegate protected constructor() :
    BasePropertyAnalyticVMDelegate(null, null){
    override fun getTabLocation(): String {
       return "属性面板-二维码"
    }
}
