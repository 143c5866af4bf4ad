/*
 * Controls entry into the matting editor and confirms paid matting results. openMattingWithLogin
 * makes sure the user is logged in. checkPermissionAndOpen then checks org editor permission, the
 * rights quota from checkMattingRights and org cloud capacity. Only when every check passes does
 * it run the caller's hook and route through openMattingPage, and when quota is used up
 * checkMattingRights shows the payment dialog instead. Separately, verifyAndCompleteMatting
 * encrypts a per-call token with an embedded public key, submits it, and reports success only if
 * the returned permit verifies against that same token.
 */
package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.module.ttx.photomatting.dialog.MattingPaymentTipDialog
import com.ixsatix.module.ttx.photomatting.http.MattingApiDataSource
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteBody
import com.ixsatix.module.ttx.photomatting.model.MattingCompleteModel
import com.ixsatix.module.ttx.photomatting.model.MattingRightsModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import analytics.AnalyticsReporter
import matting.MattingConfig
import callback.ApiCallback
import router.SchemeRouter
import java.security.PublicKey
import java.util.UUID

/**
 * 拠图业务管理器
 */
object MattingBusinessManager {

    /**
     * open matting page
     */
    @JvmStatic
    private fun openMattingPage(
        activity: Activity,
        isFromGNB: Boolean,
        args: Map<String, Any?>,
        isCanOpenMatting: Boolean,
    ) {
        // Keeps an editor name the caller already set, and fills in the default label only when it
        // is null or empty.
        val editorName = AnalyticsReporter.getInstance().editorName
        AnalyticsReporter.getInstance().editorName =
            if (editorName.isNullOrEmpty()) "图片模板编辑器_自动抠图" else editorName
        // Editor type is written for the non-paid route first and then overwritten for GNB entry,
        // so a GNB call reports the GNB type whichever route is taken.
        if (!isCanOpenMatting) {
            AnalyticsReporter.getInstance().editorType = "抠图编辑器"
        }
        if (isFromGNB) {
            AnalyticsReporter.getInstance().editorType = "平面融合编辑器"
        }
        // 拠图页面路由
        val page = if (isCanOpenMatting) "/paid_image_matting" else "/onestop_image_matting"
        // A true isCanOpenMatting selects the paid route and false selects the one-stop route;
        // args go to the router as given.
        SchemeRouter.navigate(activity, page, args)
    }

    /**
     * 抠图完成后提交加密内容，并用公钥校验服务端返回的导出许可
     */
    @JvmStatic
    fun verifyAndCompleteMatting(
        rightsType: Long,
        jobImageId: Long,
        callback: MattingResultCallback?) {
        // A random UUID string is the per-call token, named timestamp. It is embedded in the
        // encrypted payload and is also the data the returned permit must verify against, so each
        // call uses a fresh value.
        val timestamp = UUID.randomUUID().toString()
        // Payload layout is token|rightsType|jobImageId; for example rightsType 12 and jobImageId
        // 345 give "<uuid>|12|345".
        val encryptContent = "$timestamp|$rightsType|$jobImageId"
        val rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDVb9xtfvrH0I6EyzeqTlNKKDMwHUX91tUiLStTCW13IOrXQUU3762rKODATSekwzigdn3zuzLWhRxwqNpsUu/1kBdSCW6I1817d+aY2vkrDJ7iPtOdD4sMMjv2B84fSHa96mlwszp5H7OiTTik+dKaeMbN29FOWV8rYOHkU0NXlwIDAQAB";
        // The same key object encrypts the request here and later verifies the permit.
        val publicKey: PublicKey = RsaUtils.getPublicKey(rsaPublicKey)
        val encrypted = RsaUtils.encrypt(encryptContent, publicKey)
        MattingApiDataSource.completeMatting(MattingCompleteBody(encrypted))
            .subscribe(object :
                ApiCallback<MattingCompleteModel?>() {
                override fun onSuccess(data: MattingCompleteModel?) {
                    // A null body is handled as a request failure, so the callback gets code 0
                    // with the default failure message.
                    data ?: return onFailure(null)
                    val exportPermit = data.exportPermit
                    //校验返回的 exportPermit
                    if (!exportPermit.isNullOrEmpty()) {
                        // 使用 RSA 公钥验证签名
                        if (RsaUtils.verify(
                                timestamp,
                                publicKey,
                                exportPermit
                            )
                        ) {
                            // Success is reported only when a non-empty permit verifies as a
                            // signature over the token sent in this call.
                            callback?.onSuccess2()
                        } else {
                            callback?.onFailure2(0, "rsa verify failure")
                        }
                    } else {
                        // A missing or empty permit falls back to the server's code and message,
                        // which default to 0 and a generic text.
                        callback?.onFailure2(
                            data.code ?: 0, data.message ?: "request failure"
                        )
                    }
                }

                override fun onFailure(e: ApiException?) {
                    // Network errors and null bodies both end here; a null exception yields code
                    // 0.
                    callback?.onFailure2(e?.code ?: 0, e?.message ?: "request is failure")
                }
            })
    }

    /**
     * 抠图结果回调
     */
    interface MattingResultCallback {
        /**
         * Each response from the completion request results in exactly one of these calls; a local
         * signature mismatch arrives as onFailure2 with code 0.
         */
        fun onSuccess2()
        fun onFailure2(code: Int, message: String)
    }


    /**
     * 检查拠图权益
     */
    @JvmStatic
    fun checkMattingRights(
        activity: Activity,
        skipRights: Boolean,
        callback: (Boolean, Boolean) -> Unit,
    ) {
        // Callback values are (canOpen, paid flag). When the matting business is off or rights are
        // skipped, it answers (true, false) at once with no network call, which leads the caller
        // to the one-stop route.
        if (!MattingConfig.isMattingOpen() || skipRights) {
            callback(true, false)
            return
        }
        MattingApiDataSource.getRights()
            .subscribe(object :
                ApiCallback<List<MattingRightsModel>?>() {
                override fun onSuccess(data: List<MattingRightsModel>?) {
                    // A null list takes the API error path, which also yields (true, true).
                    data ?: return onFailure(null)
                    val rightsModel =
                        data.firstOrNull { it.goodsTypeEnum == "GAODOU" }

                    // With no GAODOU entry there is no quota to count against, so opening is
                    // allowed on the paid route.
                    if (rightsModel == null) {
                        callback(true, true)
                        return
                    }

                    // Remaining quota is total minus used after Int conversion. For example, total
                    // 5 and used 3 give 2, so opening is allowed. Total 5 and used 5 give 0, which
                    // reports (false, true) and shows the payment dialog.
                    if (rightsModel.total.toInt() - rightsModel.used.toInt() > 0) {
                        callback(true, true)
                    } else {
                        callback(false, true)
                        showPaymentTipDialog(activity)
                    }
                }

                override fun onFailure(e: ApiException?) {
                    //接口异常时，默认允许打开抠图
                    callback(true, true)
                }
            })
    }

    /**
     * 展示付费提示弹窗
     */
    @JvmStatic
    fun showPaymentTipDialog(activity: Activity) {
        // Confirm opens the dedicated matting payment page when that config is enabled, otherwise
        // the VIP page; cancel does nothing here.
        val dialog = MattingPaymentTipDialog(activity).setOnDialogClickListener(
            object : MattingPaymentTipDialog.DialogClickListener {
                override fun onConfirmClick() {
                    if (MattingConfig.isMattingPaymentEnabled()) {
                        ShadowManager.getPlatformBridge()
                            .openUserMattingPaymentPage(activity)
                    } else {
                        ShadowManager.getPlatformBridge().openUserVipPage(activity, null)
                    }
                }

                override fun onCancelClick() {
                }

            })
        dialog.show()
    }

    /**
     * 企业用户的云存储空间是否已满
     */
    private fun isOrgCacheFull(): Boolean {
        // True only for organization users whose DAM cache status is Full; personal users are
        // never blocked by this check.
        val isOrg = ShadowManager.getUserBridge().isOrg()
        val capacityStatus = ShadowManager.getDAMBridge().cacheCapacityStatus
        return isOrg && capacityStatus == GDCloudStorageCapacityStatus.Full
    }

    /**
     * 登录后再打开拠图页
     */
    @JvmStatic
    fun openMattingWithLogin(
        activity: Activity,
        skipRights: Boolean,
        isFromGNB: Boolean,
        params: Map<String, Any?>,
        openCalBack: (() -> Unit)?
    ) {
        val userBridge = ShadowManager.getUserBridge()
        // When the user is not logged in, the flow resumes only if login succeeds with isLogin
        // true; a failed login ends without any callback.
        if (!userBridge.isLogin()) {
            LoginChecker.login(activity, object : LoginListener {
                override fun onFail(code: Int, message: String?) {
                }

                override fun onSuccess(isLogin: Boolean) {
                    if (isLogin) {
                        checkPermissionAndOpen(activity, skipRights, isFromGNB, params, openCalBack)
                    }
                }
            })
        } else {
            checkPermissionAndOpen(activity, skipRights, isFromGNB, params, openCalBack)
        }
    }

    /**
     * 校验编辑权限与抠图权益后打开抠图页
     */
    @JvmStatic
    internal fun checkPermissionAndOpen(
        activity: Activity,
        skipRights: Boolean,
        isFromGNB: Boolean,
        args: Map<String, Any?>,
        openBeforeCallback: (() -> Unit)?
    ) {
        // Org users without cached editor permission stop here, with no callback and no message.
        if (ShadowManager.getUserBridge().isOrg() && !ShadowManager.getGDPermissionBridge()
                .hasEditorPermissionFromCache()
        ) {
            return
        }
        // Rights are checked asynchronously, so the remaining checks and the navigation run inside
        // this callback, possibly after a network round trip.
        checkMattingRights(activity, skipRights) { isCanOpenMatting, isPaidMatting ->
            if (!isCanOpenMatting) {
                return@checkMattingRights
            }
            // This runs after the rights check, so a full org cache blocks entry even when quota
            // remains, and the hook is not run.
            if (isOrgCacheFull()) {
                return@checkMattingRights
            }
            // 已校验权益，进入付费抠图页
            if (isPaidMatting) {
                // The caller's hook runs before navigation, and isPaidMatting becomes
                // openMattingPage's route selector.
                openBeforeCallback?.invoke()
                openMattingPage(activity, isFromGNB, args, isPaidMatting)
            } else { //跳转单步拠图编辑器
                openBeforeCallback?.invoke()
                openMattingPage(activity, isFromGNB, args, isPaidMatting)
            }
        }
    }
}
