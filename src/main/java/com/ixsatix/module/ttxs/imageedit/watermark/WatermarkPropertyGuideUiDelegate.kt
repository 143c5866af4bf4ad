package com.ixsatix.module.ttxs.imageedit.watermark

import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate

/**
 *
 * 图片标记-主体属性引导delegate
 *
 */
class WatermarkPropertyGuideUiDelegate protected constructor() : UIDelegate<Any?>(null) {

}
