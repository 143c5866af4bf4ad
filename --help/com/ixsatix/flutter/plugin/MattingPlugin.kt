package com.ixsatix.flutter.plugin

import app.activity.TopActivityManager
import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.module.ttx.photomatting.ShadowPhotoMattingBridge
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("imageMatting")
class MattingPlugin {

    @FlutterCall(CAN_OPEN_IMAGE_MATTING)
    fun canOpenImageMatting(call: MethodCall, result: MethodChannel.Result) {
        val topActivity = TopActivityManager.instance.topActivity
        // Without a foreground activity the bridge is not asked and the reply is canOpen false.
        if (topActivity == null) {
            result.success(
                mapOf(
                    "canOpen" to false
                )
            )
            return
        }
        ShadowManager.getPhotoMattingBridge().canOpenImageMatting(topActivity, false) { canOpen, _ ->
            result.success(
                mapOf(
                    "canOpen" to canOpen
                )
            )
        }
    }

    @FlutterCall(MATTING_PAY)
    fun mattingPay(call: MethodCall, result: MethodChannel.Result) {
        // The Flutter codec sends integers that fit in 32 bits as Int and larger ones as Long, so
        // both are widened; null or any other type becomes 0.
        val mattingId = when (val value = call.argument<Any>("mattingId")) {
            is Long -> value
            is Int -> value.toLong()
            else -> 0L
        }
        ShadowManager.getPhotoMattingBridge().handleMattingResultPayment(
            0L,
            mattingId,
            MattingCallback(result)
        )
    }

    @FlutterCall(OPEN_MATTING_PAY_PAGE)
    fun openMattingPayPage(call: MethodCall, result: MethodChannel.Result) {
        // With no foreground activity nothing is shown.
        val topActivity = TopActivityManager.instance.topActivity ?: return

        ShadowManager.getPhotoMattingBridge().showMattingPaymentDialog(topActivity)
    }

    class MattingCallback(private val result: MethodChannel.Result) :
        ShadowPhotoMattingBridge.BridgeMattingResultCallback{
    }

    companion object {
        private const val CAN_OPEN_IMAGE_MATTING = "canOpenImageMatting"
        private const val MATTING_PAY = "mattingPay"
        private const val OPEN_MATTING_PAY_PAGE = "openMattingPayPage"
    }
}
