package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

@ShadowInterface(ShadowPhotoMattingBridge.SHADOW_NAME)
@Keep
interface ShadowPhotoMattingBridge {

    companion object {
        const val SHADOW_NAME = "PhotoMattingBridge"
    }

    /**
     * The activity may be null here, unlike the gnb methods below, which require one.
     */
    fun openMattingPage(activity: Activity?, imagePath: String, mattingId: Long, standalone: Boolean, requestCode: Int)

    fun openMattingActivity(currentActivity: Activity?, from: String?)

    fun isOpenMattingBusiness(): Boolean

    fun startMattingActivityForResult(activity: Activity?, imagePath: String, requestCode: Int)

    fun handleMattingResultPayment(workId: Long, refId: Long, onBridgeMattingResultCallback: BridgeMattingResultCallback)

    fun showMattingPaymentDialog(activity: Activity)

    /**
     * The answer of handleMattingResultPayment.
     */
    interface BridgeMattingResultCallback {
        fun onSuccess() {}
        fun onFailure(code: Int, message: String) {}
    }

    /**
     * 打开单独抠图页
     */
    fun gnbOpenMattingPage(activity: Activity, imagePath: String, mattingId: Long, callback: MattingPageCallback)

    /**
     * 抠图保存后的处理
     */
    fun clickMattingSaveHandle(activity: Activity, params: Map<String, Any?>)

    /**
     * 一键抠图完成后的处理
     */
    fun oneStepMattingCallback(activity: Activity, params: Map<String, Any?>)

    /**
     * 打开一键抠图页面
     */
    fun gnbOpenOneStepMattingPage(activity: Activity, imagePath: String, businessMatting: Boolean, panelHeight: Int, callback: OneStepMattingCallback)

    /**
     * 判断是否可以打开抠图页面，结果通过 callback 返回
     */
    fun canOpenImageMatting(
        activity: Activity,
        isAutoMatting: Boolean,
        callback: CoroutineBlock,
    )
}
