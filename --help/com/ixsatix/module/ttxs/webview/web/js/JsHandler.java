package com.ixsatix.module.ttxs.webview.web.js;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * What a legacy page's JS calls reach (MyJsWebFragment implements it): MyJsInterface ("OCModel")
 * hands each call on to the method of the same name, and DefaultJsBridge hands a bridge message
 * whose handler name is a method taking one String to that method.
 */
public interface JsHandler {
    void enterPhotoEdit(String xs);
    void openWebView(String xs);
    void backToWebView();
    JSONObject setGold(String xs);
    void configTopBarTitle(String xs);
    void configTopBarLeftBtn(String xs);
    void configTopBarRightBtn(String xs);
    JSONObject getUserInfo(String xs);
    JSONObject isVIP(String xs);
    void updateWindSharedInfo(String xs);
    void userNeedLogin(String xs);
    void articleShareInfo(String xs);
    void enterArticleDetail(String xs);
    void enterUserMessages(String xs);
    void enterTypeList(String xs);
    JSONObject isOffline(String xs);
    JSONObject isBuyTemplate(String xs);
    void jumpInApp(String xs);
    void writeComment(String xs);
    JSONObject couponChecked(String xs);
    JSONObject saveImages(String xs);
    void stopSaveImages(String xs);
    void selectCoupons(String xs);
    JSONObject openWechat(String xs);
    void shareAlbumToOther(String xs);
    void networkRequest(String callbackName);
    void shareUrlWithPlatform(String xs);
    JSONObject getHttpHeads(String xs);
    void reloadUserInfo(String xs);
    void shareToSys(String xs);
    void copyText(String xs);
    void payAction(String payInfo);
    void log(String xs);
    void metric(String action);
    void startExchange(String exchangeCode);
    JSONObject getExchangeCode(String xs);
    JSONObject getCreditHongBaoURL(String xs);
    JSONObject apiPathRootDomain(String xs);
    void configWebPage(String xs);
    void configAppBottomTab(String xs);
    JSONObject expiredOfVIP(String xs);
    void closeWebVC(String xs);
    String getSignature(String xs);
    JSONObject getAppConfig(String xs);
    JSONObject vipGrade(String xs);
    JSONObject getUserToken(String xs);
    void enlargePicture(String xs);
    void useTemplate(String xs);
    void reuseTemplate(String xs);
    void buyTemplate(String xs);
    JSONObject getSystemName(String xs);
    void pushLocalFile(String xs);
    void useMark(String json);
    void playVideo(String xs);
    void showMainTabHostShape(String xs);
    void closeAllPage();
    void uploadFile(String xs);
    void setLightStatusBarIcon(Activity act, String xs);
    void setBounces(String xs);
    void buyGoldSuccess(String xs);
    void payWithOrder(String payInfo);
    void openFestivalPage(String xs);
    void openTemplateWeb(String xs);
    void startShareArticle(String xs);
    JSONObject nearUseTemplateData(String xs);
    void popTemplatePreView(String xs);
    void inviteFriend(String xs);
    void popVideoTemplatePreView(String xs);
    void popSceneTempletPreview(String xs);
    JSONObject isFirstLoadPGC(String xs);
    void openDynamicPreview(String jsonStr);
    JSONObject templateFormatPicNum(String xs);
    void closeWebAndSendData(String xs);
    void showShare(String xs);
    void showImagesPicker(String xs);
    void showMedias(String xs);
    void showConfirmPopView(String xs);
    void showActionSheet(String xs);
    void showGeneralPicker(String xs);
    JSONObject getStatusBarHeight(Context mContext);
    JSONObject getNavigationBarHeight(Context mContext);
}
