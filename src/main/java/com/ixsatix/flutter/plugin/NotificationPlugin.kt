/*
 * Routes Flutter "post" calls on the "notification" channel by the "event" argument. Named events
 * post result objects on the default EventBus, record a page flag, or pass slicer results to a
 * bridge. Any other event string is parsed as JSON into an ImageEditFlutterModel, and
 * handleCallback then picks a photo-edit or matting bridge call by the model's type. Every bridge
 * call in handleCallback needs the top activity to be a GDFlutterBoostActivity; otherwise nothing
 * happens.
 */
package com.ixsatix.flutter.plugin

import app.activity.TopActivityManager
import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.flutter.helper.ImageEditFlutterModel
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.module.ttx.photomatting.ShadowPhotoMattingBridge
import com.ixsatix.module.ttxs.photoedit.shadow.ShadowPhotoEditBridge
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.idlefish.flutterboost.containers.GDFlutterBoostActivity
import org.greenrobot.eventbus.EventBus
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonConverter
import app.common.log.AppLogger
import material.result.ErasureResultEvent
import material.result.MaterialStoreResult
import material.result.SimilarMaterialResult
import pagevisit.PageVisitTracker

@Keep
@FlutterPlugin("notification")
class NotificationPlugin {

    companion object {
        private const val TAG: String = "NotificationPlugin"
        private const val METHOD_POST = "post"
        const val ERASURE_PAGE_ID = "erasure"
        const val MATERIAL_STORE = "material_store"
    }

    @FlutterCall(METHOD_POST)
    fun postEvent(call: MethodCall, result: MethodChannel.Result?) {
        val event: String? = call.argument("event")
        // A missing or empty event ends the call with no action.
        if (event == null || StringUtils.isEmpty(event)) {
            return
        }
        if (ERASURE_PAGE_ID == event) {
            // Null or empty params still post an ErasureResultEvent, with false and empty strings,
            // so subscribers always hear back.
            postErasureResult(call.argument<Map<String, Any?>>("params"))
            return
        }
        if (MATERIAL_STORE == event) {
            postMaterialStoreResult(call.argument<Map<String, Any?>>("params"))
            (GDFlutterActivity.getTopActivity() as? GDFlutterBoostActivity ?: return)?.finish()
            return
        }
        if ("finish_payment" == event) {
            postBalanceResult(call.argument("params"))
            return
        }
        if ("setTabPageScrollToTopButtonHidden" == event) {
            val params = call.argument<Map<String, Any?>>("params")
            // Missing params or a non-String pageUrl end the call without tracking.
            val pageUrl: String = (params ?: return)["pageUrl"] as? String ?: return
            val hidden = params["hidden"] as? Boolean
            // A hidden value that is missing or not a Boolean skips tracking.
            PageVisitTracker.trackPage(pageUrl, hidden ?: return)
            return
        }
        if ("image_slicer" == event) {
            // The slicer result is handed over only when there is both a top activity and a params
            // map.
            val activity = TopActivityManager.getTopActivity() ?: return
            val params = call.argument<Map<String, Any?>>("params") ?: return
            ShadowManager.getPhotoSlicerBridge().handleSlicerResult(activity, params)
            return
        }
        // For unmatched names, the event string itself is the JSON payload, for example
        // {"type":"erasure",...}, which leads to clickErasureSaveHandle. Parse failures are only
        // logged.
        try {
            handleCallback(
                call,
                JsonConverter.getInstance().fromJson(event, ImageEditFlutterModel::class.java)
            )
        } catch (e: Exception) {
            AppLogger.error(TAG, "Gson.fromJson failed: " + e.message)
        }
    }

    private fun handleCallback(call: MethodCall, imageEditFlutterModel: ImageEditFlutterModel) {
        val params = call.argument<MutableMap<String, Any?>>("params")
        val photoEditBridge: ShadowPhotoEditBridge = ShadowManager.getPhotoEditBridge()
        val photoMattingBridge: ShadowPhotoMattingBridge = ShadowManager.getPhotoMattingBridge()
        val activity = GDFlutterActivity.getTopActivity()
        // When the top activity is not a Flutter Boost container, the parsed model is dropped.
        if (activity !is GDFlutterBoostActivity) {
            return
        }
        // Empty or missing params close the Flutter page instead of calling a bridge.
        if (params.isNullOrEmpty()) {
            activity.finish()
            return
        }
        // The model's activityHashCode is written into params, so the bridge receives it with the
        // Flutter values.
        params["activityHashCode"] = imageEditFlutterModel.activityHashCode
        // Types not listed here fall through without any action.
        when (imageEditFlutterModel.type) {
            "similar_materials" -> {
                // The SimilarMaterialResult event is posted before the bridge handles the click.
                postSimilarMaterialResult(params)
                photoEditBridge.clickMaterialHandle(activity, params)
            }
            "material_store" -> photoEditBridge.clickMaterialHandle(activity, params)
            "erasure" -> photoEditBridge.clickErasureSaveHandle(activity, params)
            "matting_edit" -> photoMattingBridge.clickMattingSaveHandle(activity, params)
            "matting" -> photoMattingBridge.oneStepMattingCallback(activity, params)
        }
    }

    private fun postBalanceResult(params: Map<String, Any?>?) {
        // Null or empty params post nothing, unlike the erasure and material-store helpers.
        if (!params.isNullOrEmpty()) {
            val resultEvent = BalanceResultEvent()
            resultEvent.isUseable = params["usable"] as Boolean
            resultEvent.setHasRiskMaterials(params["has_risk_materials"] as Boolean)
            resultEvent.setDownloadDemo(params["download_demo"] as Boolean)
            resultEvent.setHasPurchased(params["has_purchased"] as Boolean)
            resultEvent.setHasProductBuyOnly(params["has_product_buy_only"] as Boolean)
            resultEvent.code = params["code"] as Int
            resultEvent.setHasOnlyPayFonts(params["has_only_pay_fonts"] as Boolean)
            resultEvent.waterMarkType = params["water_mark_type"] as Int
            val extra = params["extra"]
            // extra is kept only when it is a map; any other value becomes null.
            resultEvent.extra = if (extra is Map<*, *>) extra as Map<String, *> else null
            val workId = params["work_id"]
            // A numeric work_id, Int or Long, is kept as a Long; any other type yields 0.
            resultEvent.workId = if (workId is Number) workId.toLong() else 0L
            val msg = params["msg"]
            // A missing or non-String msg becomes an empty string.
            resultEvent.msg = if (msg is String) msg else ""
            EventBus.getDefault().post(resultEvent)
        }
    }

    private fun postErasureResult(params: Map<String, Any?>?) {
        if (!params.isNullOrEmpty()) {
            // Absent entries become empty strings; present values are turned into text with
            // toString().
            val resultImageUrl = params["resultImageUrl"]?.toString() ?: ""
            val resultImagePath = params["resultImagePath"]?.toString() ?: ""
            EventBus.getDefault().post(ErasureResultEvent(true, resultImageUrl, resultImagePath))
        } else {
            EventBus.getDefault().post(ErasureResultEvent(false, "", ""))
        }
    }

    private fun postMaterialStoreResult(params: Map<String, Any?>?) {
        if (!params.isNullOrEmpty()) {
            val materialId = params["id"]?.toString() ?: ""
            val materialType = params["type"]?.toString() ?: ""
            // The third field of the result is filled from the "title" entry.
            val imageUrl = params["title"]?.toString() ?: ""
            EventBus.getDefault().post(MaterialStoreResult(true, materialId, materialType, imageUrl))
        } else {
            EventBus.getDefault().post(MaterialStoreResult(false, "", "", ""))
        }
    }

    private fun postSimilarMaterialResult(params: Map<String, Any?>?) {
        // Same mapping as postMaterialStoreResult. It is reached only from the "similar_materials"
        // branch of handleCallback.
        if (!params.isNullOrEmpty()) {
            val materialId = params["id"]?.toString() ?: ""
            val materialType = params["type"]?.toString() ?: ""
            val imageUrl = params["title"]?.toString() ?: ""
            EventBus.getDefault().post(SimilarMaterialResult(true, materialId, materialType, imageUrl))
        } else {
            EventBus.getDefault().post(SimilarMaterialResult(false, "", "", ""))
        }
    }

}
