package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import matting.MattingService
import matting.MattingConfig
import w3.ImagePicker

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
        openMatting(activity, imagePath, taskId, isPersionalNoCheckRights, from, false)
    }

    override fun startMattingActivityForResult(activity: Activity?, imagePath: String, requestCode: Int) {
        openMatting(activity, imagePath, 0L, false, requestCode, false)
    }

    /**
     * 选择图片后进入抠图编辑
     */
    override fun openMattingActivity(activity: Activity?, from: String?) {
        if (activity == null) {
            return
        }
        val createImagePicker = ImagePicker.create(activity)
            .setTitle(activity.getString(R.string.matting_image_picker_title))
            .setCallback { activity, pathList ->
                if (pathList.isNullOrEmpty()) {
                    activity.finish()
                    return@setCallback
                }
                if (StringUtils.isValidPath(pathList[0])) {
                    val imagePathList = arrayListOf<String>(pathList[0])
                    val model = ImageEditorOpenModel(
                        requestCode = -1,
                        fromWhere = from ?: "创作页-智能抠图",
                        imagePathList = imagePathList,
                        editMode = 2,
                        isMatting = true
                    )
                    ShadowManager.getPhotoEditBridge()
                        .openImageMarkActivity(activity, model)
                }
            }
        ImagePicker.build(createImagePicker).start(activity, 0)
    }

    override fun gnbOpenMattingPage(
        activity: Activity, imagePath: String, taskId: Long,
        callback: (String?, Long, String?) -> Unit
    ) {
        openMatting(
            activity, imagePath, taskId, false,
            from = -1, needLoginCheck = false, needNetCheck = true
        )
        MattingService.registerResultListener(GnbMattingResultListener(callback))
    }

    override fun gnbOpenOneStepMattingPage(
        activity: Activity, imagePath: String, isPort: Boolean, from: Int,
        callback: (String?, Long, String?, Int) -> Unit
    ) {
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
        onBridgeMattingResultCallback: ShadowPhotoMattingBridge.OnBridgeMattingResultCallback
    ) {
        MattingBusinessManager.verifyAndCompleteMatting(
            taskId,
            imageId,
            PaymentResultCallbackAdapter(onBridgeMattingResultCallback)
        )
    }
}
