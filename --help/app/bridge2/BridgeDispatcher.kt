package app.bridge2

import app.bridge3.ActionBridge
import app.bridge3.AnalyticsHandler
import app.bridge3.AppInfoHandler
import app.bridge3.AppStatusModule
import app.bridge3.ConfigHandler
import app.bridge3.DeviceModule
import app.bridge3.DocumentSaveHandler
import app.bridge3.DownloadModule
import app.bridge3.DownloadVideoHandler
import app.bridge3.EditorBridge
import app.bridge3.FileDownloadHandler
import app.bridge3.FontHandler
import app.bridge3.HuaBanTaskBridge
import app.bridge3.HuabanMediaChooseHandler
import app.bridge3.HuabanPinsEventSender
import app.bridge3.HuabanUploadBridge2
import app.bridge3.KeyboardHeightBridge
import app.bridge3.LoginBridge2
import app.bridge3.MediaHandler
import app.bridge3.NavigationBridge2
import app.bridge3.NetworkHandler
import app.bridge3.NotificationHandler
import app.bridge3.NumberHandler
import app.bridge3.PaymentModule
import app.bridge3.PermissionHandler
import app.bridge3.RouterBridge
import app.bridge3.ShareDialogModule
import app.bridge3.ShareHandler
import app.bridge3.StatusBridge
import app.bridge3.StorageHandler
import app.bridge3.StorageModule
import app.bridge3.StubBridge
import app.bridge3.StubHandler
import app.bridge3.TabBarHandler
import app.bridge3.TeamSpaceBridge
import app.bridge3.TenantModule
import app.bridge3.ThemeBridge2
import app.bridge3.ToastHandler
import app.bridge3.UmsTokenBridge
import app.bridge3.UploadModule
import app.bridge3.WorkHandler
import app.callback.ResultCallback

/**
 * 桥接方法分发器。
 * 懒加载实例化各模块 JS Bridge Handler，按 method 派发调用。
 */
object BridgeDispatcher {

    /**
     * Each handler is built on first access, so a handler is never constructed unless one of its
     * keys is dispatched. Kotlin's default lazy mode synchronizes initialization, so two threads
     * touching the same property at once still share one instance. The object holds every instance
     * for the life of the process, so any state a handler keeps carries over between calls.
     */
    val abTest by lazy { StorageHandler() }
    val account by lazy { UmsTokenBridge() }
    val ad by lazy { StubBridge() }
    val application by lazy { AppInfoHandler() }
    val config by lazy { ConfigHandler() }
    val container by lazy { StatusBridge() }
    val damCloudstorage by lazy { StubHandler() }
    val damDownload by lazy { DownloadVideoHandler() }
    val damUi by lazy { TeamSpaceBridge() }
    val device by lazy { DeviceModule() }
    val download by lazy { FileDownloadHandler() }
    val editorDam by lazy { WorkHandler() }
    val editorFeature by lazy { EditorBridge() }
    val editorFont by lazy { FontHandler() }
    val file by lazy { DocumentSaveHandler() }
    val ixsatixLocalDraft by lazy { ActionBridge() }
    val huabanDownload by lazy { DownloadModule() }
    val huabanMedia by lazy { HuabanMediaChooseHandler() }
    val huabanPinsEventSender by lazy { HuabanPinsEventSender() }
    val huabanUpload by lazy { HuabanUploadBridge2() }
    val huabanWebMediaCapture by lazy { HuaBanTaskBridge() }
    val keyboard by lazy { KeyboardHeightBridge() }
    val media by lazy { MediaHandler() }
    val message by lazy { NotificationHandler() }
    val messageHandler by lazy { NumberHandler() }
    val network by lazy { NetworkHandler() }
    val organization by lazy { TenantModule() }
    val payment by lazy { PaymentModule() }
    val permission by lazy { PermissionHandler() }
    val report by lazy { AnalyticsHandler() }
    val router by lazy { RouterBridge() }
    val savaShare by lazy { ShareDialogModule() }
    val settings by lazy { NavigationBridge2() }
    val share by lazy { ShareHandler() }
    val storage by lazy { StorageModule() }
    val systemNotification by lazy { AppStatusModule() }
    val tab by lazy { TabBarHandler() }
    val theme by lazy { ThemeBridge2() }
    val ui by lazy { ToastHandler() }
    val upload by lazy { UploadModule() }
    val user by lazy { LoginBridge2() }

    /**
     * Routes one bridge call by its full key, "GNB_<module>/<action>", and returns true only when
     * a branch matched and the call was handed to a handler. On false, nothing here has touched
     * callback, so the caller must answer it or the call gets no reply. Matching is exact and
     * case-sensitive, with no trimming, so "gnb_ui/showToast" or a key with a trailing space
     * returns false. The map is passed on unchanged and unchecked; reading and validating its
     * entries is left to each handler. A true result only means the call was handed over; any
     * result or error reaches the page through callback from the handler.
     */
    fun dispatch(method: String, map: Map<String, Any?>, callback: ResultCallback): Boolean {
        // Branches are tried top to bottom and the first match returns at once. Each full key
        // appears only once, so the order never picks between handlers. An unknown key is compared
        // against all 165 keys before false is returned. A new key equal to an existing one would
        // never run, because the earlier line always returns first.
        if (method == "GNB_settings/checkUpdate") { settings.unlockOrientation(map, callback); return true }
        if (method == "GNB_settings/startUpgrade") { settings.setBrightness(map, callback); return true }
        if (method == "GNB_settings/jumpToAppStore") { settings.setFullscreen(map, callback); return true }
        if (method == "GNB_settings/jumpToAppStoreWithUrl") { settings.lockOrientation(map, callback); return true }
        if (method == "GNB_settings/apiHostType") { settings.setStatusBar(map, callback); return true }
        // The property name need not equal the module part of the key. Dispatch looks only at the
        // key string, so renaming a property leaves routing unchanged as long as these branches
        // are updated with it.
        if (method == "GNB_report/windTrack") { report.deleteDocument(map, callback); return true }
        if (method == "GNB_report/getWindSharedInfo") { report.closeDocument(map, callback); return true }
        if (method == "GNB_report/updateWindSharedInfo") { report.syncDocument(map, callback); return true }
        if (method == "GNB_report/recordSLS") { report.openDocument(map, callback); return true }
        if (method == "GNB_report/recordELK") { report.saveDocument(map, callback); return true }
        if (method == "GNB_theme/setTheme") { theme.setTheme(map, callback); return true }
        if (method == "GNB_theme/getTheme") { theme.getTheme(map, callback); return true }
        if (method == "GNB_tab/showTabBar") { tab.showLayout(map, callback); return true }
        if (method == "GNB_tab/hideTabBar") { tab.hideLayout(map, callback); return true }
        if (method == "GNB_tab/getTabBarState") { tab.setLayoutItems(map, callback); return true }
        if (method == "GNB_tab/getTabBarLayout") { tab.setLayoutStyle(map, callback); return true }
        if (method == "GNB_upload/uploadFile") { upload.retryUpload(map, callback); return true }
        if (method == "GNB_upload/startUploadTask") { upload.cancelUpload(map, callback); return true }
        if (method == "GNB_upload/cancelUploadTask") { upload.startUpload(map, callback); return true }
        if (method == "GNB_ad/preloadRewardedAd") { ad.queryPayment(map, callback); return true }
        if (method == "GNB_ad/isRewardedAdReady") { ad.pay(map, callback); return true }
        if (method == "GNB_ad/showRewardedAd") { ad.cancelPayment(map, callback); return true }
        if (method == "GNB_share/shareLink") { share.shareWebPage(map, callback); return true }
        if (method == "GNB_share/shareMiniProgram") { share.shareMiniProgram(map, callback); return true }
        if (method == "GNB_share/shareImage") { share.shareImage(map, callback); return true }
        if (method == "GNB_share/shareVideo") { share.shareVideo(map, callback); return true }
        if (method == "GNB_share/shareEmoji") { share.shareEmoji(map, callback); return true }
        if (method == "GNB_share/shareToSystem") { share.shareToSystem(map, callback); return true }
        if (method == "GNB_keyboard/getSoftKeyboardHeight") { keyboard.hideKeyboard(map, callback); return true }
        if (method == "GNB_config/getConfig") { config.loadResource(map, callback); return true }
        if (method == "GNB_download/downloadFile") { download.startScan(map, callback); return true }
        if (method == "GNB_file/saveDocumentAs") { file.getTheme(map, callback); return true }
        if (method == "GNB_permission/getList") { permission.checkPermission(map, callback); return true }
        if (method == "GNB_permission/hasPermission") { permission.openPermissionSettings(map, callback); return true }
        if (method == "GNB_permission/refresh") { permission.requestPermission(map, callback); return true }
        if (method == "GNB_device/vibrateShort") { device.paste(map, callback); return true }
        if (method == "GNB_device/copyClipboardText") { device.copy(map, callback); return true }
        if (method == "GNB_device/getInfo") { device.clear(map, callback); return true }
        // The key prefix here is "GNB_abtest", all lower case, while the property is abTest. The
        // key must be written exactly in that case to match.
        if (method == "GNB_abtest/getABValue") { abTest.openCamera(map, callback); return true }
        if (method == "GNB_payment/request") { payment.pay(map, callback); return true }
        if (method == "GNB_payment/requestWithOrder") { payment.cancelOrder(map, callback); return true }
        if (method == "GNB_payment/notifyEnd") { payment.queryOrder(map, callback); return true }
        if (method == "GNB_organization/openSwitch") { organization.createOrg(map, callback); return true }
        if (method == "GNB_organization/switchOrganization") { organization.updateOrg(map, callback); return true }
        if (method == "GNB_organization/switchOrganizationV2") { organization.joinOrg(map, callback); return true }
        if (method == "GNB_organization/fetchOrganizationInfo") { organization.switchOrg(map, callback); return true }
        if (method == "GNB_organization/notifyNeedUpdate") { organization.getOrg(map, callback); return true }
        if (method == "GNB_organization/notifyTeamUpgradeResult") { organization.leaveOrg(map, callback); return true }
        // "request" is also an action under "GNB_payment". Only the module prefix keeps the two
        // keys apart, so the prefix must stay in every key.
        if (method == "GNB_network/request") { network.requestNetworkInfo(map, callback); return true }
        if (method == "GNB_network/getNetworkType") { network.listenNetworkStatus(map, callback); return true }
        // This "GNB_notification" key goes to the message property. The "GNB_message/" keys
        // further down go to messageHandler instead.
        if (method == "GNB_notification/postMessage") { message.sendMessage(map, callback); return true }
        if (method == "GNB_ui/showToast") { ui.showToast(map, callback); return true }
        if (method == "GNB_ui/showCustomToast") { ui.showToastForDuration(map, callback); return true }
        if (method == "GNB_ui/showLoading") { ui.showMessage(map, callback); return true }
        if (method == "GNB_ui/hideLoading") { ui.hideToast(map, callback); return true }
        if (method == "GNB_account/getUMSInfo") { account.showMenu(map, callback); return true }
        if (method == "GNB_container/setNavigationBarTitle") { container.setTitle(map, callback); return true }
        if (method == "GNB_container/getWindowInfo") { container.getSafeArea(map, callback); return true }
        if (method == "GNB_media/chooseMedia") { media.reload(map, callback); return true }
        if (method == "GNB_media/chooseMediaV2") { media.setWebTitle(map, callback); return true }
        if (method == "GNB_media/chooseMediaWithAlbumStyle") { media.goForward(map, callback); return true }
        if (method == "GNB_media/saveMediaToAlbum") { media.goBack(map, callback); return true }
        if (method == "GNB_media/getMediaFileInfo") { media.stopLoading(map, callback); return true }
        if (method == "GNB_user/thirdPartyAuthorize") { user.thirdUidUnion(map, callback); return true }
        if (method == "GNB_user/getAppleAuthorize") { user.fetchAppleIdToken(map, callback); return true }
        if (method == "GNB_user/getGoogleAuthorize") { user.verifyToken(map, callback); return true }
        if (method == "GNB_user/getWechatAuthorize") { user.fetchThirdPartyOpenId(map, callback); return true }
        if (method == "GNB_user/getQQAuthorize") { user.openIdUnion(map, callback); return true }
        if (method == "GNB_user/getHuaweiAuthorize") { user.tripleAuth(map, callback); return true }
        if (method == "GNB_user/getFacebookAuthorize") { user.fetchTokenString(map, callback); return true }
        if (method == "GNB_user/getLoginSecretByEmailPassword") { user.loginWithEmailPassword(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByEmailPassword") { user.loginWithPassword(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByEmailVerifyCode") { user.loginWithEmailVerify(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByPhoneNumVerify") { user.loginWithPrelogin(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByPhonePassword") { user.loginWithPhone(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByApple") { user.loginWithApple(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByWechat") { user.loginWithOpenId(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByQQ") { user.loginWithUnion(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByHuawei") { user.loginWithOAuth(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByGoogle") { user.loginWithToken(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByFacebook") { user.loginWithMiniToken(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByPhoneVerifyCode") { user.loginWithPhoneVerify(map, callback); return true }
        if (method == "GNB_user/getOneAccountLoginSecretByIdentifier") { user.bindIdentifier(map, callback); return true }
        if (method == "GNB_user/getLoginSecretByThirdParty") { user.loginByType(map, callback); return true }
        if (method == "GNB_user/isLogin") { user.checkLoginStatus(map, callback); return true }
        if (method == "GNB_user/registerUserByEmail") { user.loginWithEmailPasswordCode(map, callback); return true }
        if (method == "GNB_user/sendVerificationCodeByEmail") { user.sendEmailCode(map, callback); return true }
        if (method == "GNB_user/loginToTenant") { user.switchTenant(map, callback); return true }
        if (method == "GNB_user/fetchUserInfo") { user.fetchUserInfo(map, callback); return true }
        if (method == "GNB_user/refreshUserInfo") { user.refreshCode(map, callback); return true }
        if (method == "GNB_user/refreshTenantInfo") { user.resetSession(map, callback); return true }
        if (method == "GNB_user/openLogin") { user.loginSession(map, callback); return true }
        if (method == "GNB_user/logout") { user.logoutAll(map, callback); return true }
        if (method == "GNB_user/notifyNeedUpdate") { user.sendLoginEmail(map, callback); return true }
        if (method == "GNB_user/afterDeregister") { user.clearSession(map, callback); return true }
        if (method == "GNB_user/verifyEmailCode") { user.loginWithEmailCode(map, callback); return true }
        if (method == "GNB_user/resetEmailPassword") { user.resetPassword(map, callback); return true }
        if (method == "GNB_systemNotification/getPermissionStatus") { systemNotification.getPolicy(map, callback); return true }
        if (method == "GNB_systemNotification/enableNotifications") { systemNotification.setPolicy(map, callback); return true }
        if (method == "GNB_storage/getPath") { storage.setTabBarStyle(map, callback); return true }
        if (method == "GNB_storage/set") { storage.showTabBar(map, callback); return true }
        if (method == "GNB_storage/get") { storage.hideTabBar(map, callback); return true }
        // These "GNB_message/" keys go to messageHandler, not to the message property used for
        // "GNB_notification/postMessage".
        if (method == "GNB_message/show") { messageHandler.setSkin(map, callback); return true }
        if (method == "GNB_message/hide") { messageHandler.getSkin(map, callback); return true }
        if (method == "GNB_message/updateUnreadNum") { messageHandler.resetSkin(map, callback); return true }
        if (method == "GNB_router/isEditorAccessibleByRouter") { router.pop(map, callback); return true }
        if (method == "GNB_router/switchTab") { router.push(map, callback); return true }
        if (method == "GNB_router/redirectTo") { router.presentModal(map, callback); return true }
        if (method == "GNB_router/navigateTo") { router.popToRoot(map, callback); return true }
        if (method == "GNB_router/navigateBack") { router.setTitle(map, callback); return true }
        if (method == "GNB_router/present") { router.dismissModal(map, callback); return true }
        if (method == "GNB_router/dismiss") { router.replace(map, callback); return true }
        // The key prefix is "GNB_savashare" in lower case, which differs in case from the property
        // savaShare. Matching uses the key string as written.
        if (method == "GNB_savashare/startDialogQueue") { savaShare.showDialog(map, callback); return true }
        if (method == "GNB_application/getUserAgent") { application.getAppState(map, callback); return true }
        if (method == "GNB_application/getChannelId") { application.onEvent(map, callback); return true }
        if (method == "GNB_application/isPrivacyPolicyAgreed") { application.emitEvent(map, callback); return true }
        if (method == "GNB_application/openURL") { application.setAppState(map, callback); return true }
        if (method == "GNB_editorFeature/mattingImage") { editorFeature.openMatting(map, callback); return true }
        if (method == "GNB_editorFeature/editMattingImage") { editorFeature.cancelMatting(map, callback); return true }
        if (method == "GNB_editorFeature/openMaterialShop") { editorFeature.clearMaterial(map, callback); return true }
        if (method == "GNB_editorFeature/openMaterialShopV2") { editorFeature.selectMaterial(map, callback); return true }
        if (method == "GNB_editorFeature/openErasurePage") { editorFeature.previewUrl(map, callback); return true }
        if (method == "GNB_editorFeature/saveLocalDraft") { editorFeature.closePanel(map, callback); return true }
        if (method == "GNB_editorFeature/clearLocalDraft") { editorFeature.resetEditor(map, callback); return true }
        if (method == "GNB_editorFeature/getProcessedImage") { editorFeature.importSource(map, callback); return true }
        if (method == "GNB_editorFeature/openSimilarMaterials") { editorFeature.applyMaterial(map, callback); return true }
        if (method == "GNB_editorFeature/generateAiMosaicPaths") { editorFeature.openImageEditor(map, callback); return true }
        if (method == "GNB_editorFeature/openPreviewPage") { editorFeature.deleteFiles(map, callback); return true }
        if (method == "GNB_editorFeature/spliceAndExport") { editorFeature.saveFiles(map, callback); return true }
        if (method == "GNB_editorFont/showFontRightTips") { editorFont.showDatePicker(map, callback); return true }
        if (method == "GNB_editorFont/fetchAllFonts") { editorFont.hideLoading(map, callback); return true }
        if (method == "GNB_editorFont/fetchFallbackFonts") { editorFont.showLoading(map, callback); return true }
        if (method == "GNB_editorFont/fetchFonts") { editorFont.showConfirm(map, callback); return true }
        if (method == "GNB_editorFont/fetchFontSubsetPath") { editorFont.showPicker(map, callback); return true }
        if (method == "GNB_editorFont/isFontExist") { editorFont.showToast(map, callback); return true }
        if (method == "GNB_editorFont/fetchFontLocalPath") { editorFont.showPrompt(map, callback); return true }
        if (method == "GNB_editorFont/cancelFetchFontLocal") { editorFont.showActionSheet(map, callback); return true }
        if (method == "GNB_editorFont/clearFetchFontLocalTasks") { editorFont.showAlert(map, callback); return true }
        if (method == "GNB_editorDam/fetchTemplate") { editorDam.shareContent(map, callback); return true }
        if (method == "GNB_editorDam/fetchWorkRecord") { editorDam.saveContent(map, callback); return true }
        if (method == "GNB_editorDam/saveWorkRecord") { editorDam.previewContent(map, callback); return true }
        if (method == "GNB_editorDam/fetchPersonalRepositoryId") { editorDam.loadContent(map, callback); return true }
        if (method == "GNB_editorDam/createAssetId") { editorDam.deleteContent(map, callback); return true }
        // "notifyNeedUpdate" also exists under "GNB_organization" and "GNB_user". Each full key
        // selects its own handler, so a call under one prefix never reaches the others.
        if (method == "GNB_editorDam/notifyNeedUpdate") { editorDam.getContent(map, callback); return true }
        if (method == "GNB_editorDam/isWorkRecordInLocalDAMFS") { editorDam.setContent(map, callback); return true }
        if (method == "GNB_damDownload/downloadVideoToAlbum") { damDownload.vibrate(map, callback); return true }
        if (method == "GNB_damUi/showDamTabHeader") { damUi.logout(map, callback); return true }
        if (method == "GNB_damUi/hideDamTabHeader") { damUi.refreshToken(map, callback); return true }
        if (method == "GNB_damUi/getHeaderState") { damUi.checkSession(map, callback); return true }
        if (method == "GNB_damUi/updateTabPageOffset") { damUi.login(map, callback); return true }
        if (method == "GNB_damCloudstorage/asyncFetchCapacityStatus") { damCloudstorage.getLocation(map, callback); return true }
        if (method == "GNB_damCloudstorage/capacityStatus") { damCloudstorage.stopWatch(map, callback); return true }
        if (method == "GNB_damCloudstorage/showCapacityFullAlert") { damCloudstorage.watchLocation(map, callback); return true }
        if (method == "GNB_damCloudstorage/showCapacityAlmostFullAlert") { damCloudstorage.openLocationSettings(map, callback); return true }
        if (method == "GNB_huabanUpload/uploadFiles") { huabanUpload.cancelUpload(map, callback); return true }
        if (method == "GNB_huabanUpload/cancelAllUploadTasks") { huabanUpload.startUpload(map, callback); return true }
        if (method == "GNB_huabanDownload/downloadFile") { huabanDownload.startTask(map, callback); return true }
        if (method == "GNB_huabanDownload/startDownloadTask") { huabanDownload.pauseTask(map, callback); return true }
        if (method == "GNB_huabanDownload/cancelDownloadTask") { huabanDownload.resumeTask(map, callback); return true }
        if (method == "GNB_huabanMedia/chooseMedia") { huabanMedia.requestNetwork(map, callback); return true }
        if (method == "GNB_huabanWebMediaCapture/getWebMediaCaptureTask") { huabanWebMediaCapture.pickContact(map, callback); return true }
        if (method == "GNB_huabanWebMediaCapture/listWebMediaCaptureTasks") { huabanWebMediaCapture.readContacts(map, callback); return true }
        if (method == "GNB_huabanWebMediaCapture/cancelWebMediaCapture") { huabanWebMediaCapture.saveContact(map, callback); return true }
        if (method == "GNB_huabanWebMediaCapture/releaseWebMediaCapture") { huabanWebMediaCapture.deleteContact(map, callback); return true }
        // This is the last key checked. Any method that reaches the return below has matched none
        // of the branches.
        if (method == "GNB_ixsatixLocalDraft/handleLocalDraftCandidate") { ixsatixLocalDraft.savePhoto(map, callback); return true }
        // Unknown keys end here without touching any handler, so no lazy property is created for
        // them and callback is left for the caller to answer.
        return false
    }
}
