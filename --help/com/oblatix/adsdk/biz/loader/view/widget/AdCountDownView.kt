package com.oblatix.adsdk.biz.loader.view.widget

/**
 * A skip button that shows the splash countdown.
 */
interface AdCountDownView {

    fun startCountDown(countDownTime: Int)

    fun stopCountDown()
}
