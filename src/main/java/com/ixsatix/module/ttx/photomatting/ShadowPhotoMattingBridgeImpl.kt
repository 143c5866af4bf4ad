/*
 * Implements the photo matting bridge, registered under the "PhotoMattingBridge" name and kept by
 * @Keep. Rights checks, the payment dialog and payment verification are passed to
 * MattingBusinessManager, while opening, one-step callbacks and saving are passed to PhotoMatting,
 * with only argument adaptation added here. The GNB entry points open the page and then register a
 * MattingService result listener that turns the result Intent back into the caller's lambda.
 * Payment confirmation wraps the bridge callback in PaymentResultCallbackAdapter.
 */
package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.module.ttx.photomatting.PhotoMatting.handleMattingSave
import com.ixsatix.module.ttx.photomatting.PhotoMatting.handleOneStepCallback
import com.ixsatix.module.ttx.photomatting.PhotoMatting.openMatting
import com.ixsatix.module.ttx.photomatting.PhotoMatting.openOneStepMatting
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import matting.MattingService
import matting.MattingConfig
import picker.ImagePicker

/**
 * 图片拠图数据中转接口实现类
 *
 */
@Keep
@ShadowImplementation("PhotoMattingBridge")
class ShadowPhotoMattingBridgeImpl : ShadowPhotoMattingBridge {

    override fun isOpenMattingBusiness(): Boolean {
        return MattingConfig.isMattingOpen()
    }


    override fun canOpenImageMatting(
        activity: Activity,
        isPersionalNoCheckRights: Boolean,
        callback: (Boolean, Boolean) -> Unit
    ) {
        // The flag is passed as skipRights, so true answers (true, false) without querying quota.
        MattingBusinessManager.checkMattingRights(activity, isPersionalNoCheckRights, callback)
    }

    override fun showMattingPaymentDialog(activity: Activity) {
        MattingBusinessManager.showPaymentTipDialog(activity)
    }

    override fun openMattingPage(
        activity: Activity?,
        imagePath: String,
        taskId: Long,
        isPersionalNoCheckRights: Boolean,
        from: Int
    ) {
        // The sixth argument is needLoginCheck, so this entry point never asks for login.
        openMatting(activity, imagePath, taskId, isPersionalNoCheckRights, from, false)
    }

    override fun startMattingActivityForResult(activity: Activity?, imagePath: String, requestCode: Int) {
        // requestCode is passed in the from position, with task id 0 and rights checks not
        // skipped.
        openMatting(activity, imagePath, 0L, false, requestCode, false)
    }

    /**
     * 选择图片后进入抠图编辑
     */
    override fun openMattingActivity(activity: Activity?, from: String?) {
        if (activity == null) {
            return
        }
        // Inside the picker callback, activity is the picker's own activity, which shadows the
        // outer one; an empty selection finishes it.
        val createImagePicker = ImagePicker.newConfig(activity)
            .withTitle(activity.getString(R.string.matting_image_picker_title))
            .withCompleteSelect { activity, pathList ->
                if (pathList.isNullOrEmpty()) {
                    activity.finish()
                    return@withCompleteSelect
                }
                // Only the first picked path is used, and if that file does not exist nothing is
                // opened; a null from falls back to a default label.
                if (FileUtils.isFileExists(pathList[0])) {
                    val imagePathList = arrayListOf<String>(pathList[0])
                    val model = ImageEditorOpenModel(
                        editFrom = from ?: "创作页-智能抠图",
                        imagePathsList = imagePathList
                    )
                    ShadowManager.getPhotoEditBridge()
                        .openImageMarkActivity(activity, model)
                }
            }
        // The picker is launched with request code 0.
        ImagePicker.from(createImagePicker).start(activity, 0)
    }

    override fun gnbOpenMattingPage(
        activity: Activity, imagePath: String, taskId: Long,
        callback: (String?, Long, String?) -> Unit
    ) {
        // Opens with the caller's task id and from -1, rights not skipped, no login check, and
        // with a network check.
        openMatting(
            activity, imagePath, taskId, false,
            from = -1, needLoginCheck = false, needNetCheck = true
        )
        // The listener is registered after the open call returns, and each call registers a new
        // listener that wraps this caller's lambda.
        MattingService.registerResultListener(GnbMattingResultListener(callback))
    }

    override fun gnbOpenOneStepMattingPage(
        activity: Activity, imagePath: String, isPort: Boolean, from: Int,
        callback: (String?, Long, String?, Int) -> Unit
    ) {
        // isPort is inverted before it is passed, and -1 fills the slot after it.
        openOneStepMatting(activity, imagePath, from, !isPort, -1, true)
        MattingService.registerResultListener(OneStepMattingResultListener(callback))
    }

    override fun oneStepMattingCallback(activity: Activity, params: Map<String, Any?>) {
        handleOneStepCallback(activity, params)
    }

    override fun clickMattingSaveHandle(activity: Activity, params: Map<String, Any?>) {
        handleMattingSave(activity, params)
    }

    override fun handleMattingResultPayment(
        taskId: Long,
        imageId: Long,
        onBridgeMattingResultCallback: ShadowPhotoMattingBridge.BridgeMattingResultCallback
    ) {
        // taskId is passed into the rightsType slot, so it becomes the middle field of the
        // encrypted payload.
        MattingBusinessManager.verifyAndCompleteMatting(
            taskId,
            imageId,
            PaymentResultCallbackAdapter(onBridgeMattingResultCallback)
        )
    }
}
