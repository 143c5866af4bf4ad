/*
 * Lets web pages in a WebView call native app features: each @JavascriptInterface method can be
 * called from page script, and most log their argument and pass the raw string, usually JSON text,
 * to the JsHandler attached through setJsHandler. Methods that answer the page return the
 * handler's result as text, or an empty string when no handler is attached; void methods do
 * nothing in that case. A few skip the handler: login with no arguments and the invite-code screen
 * go to platform bridges, tracking goes to the analytics SDK, and the webp answer comes from a
 * feature switch. Bridge calls arrive off the UI thread, so the template, mark and share actions
 * are posted to the Activity's UI thread.
 */
package com.ixsatix.module.ttxs.webview.web.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixsatix.analytics.android.sdk.SensorsDataAPI;
import com.ixsatix.foundations.framework.door.DoorBean;
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.log.AppLogger;
import com.ixsatix.foundations.framework.door.DoorManager;

/**
 * 【js调用Native】
 */
public class MyJsInterface {
    /**
     * Log tag for every AppLogger.d call in this class, so all bridge traffic can be filtered
     * together in logcat.
     */
    private static final String TAG = "MyJsInterface";
    public static final String DEFAULT_JS_CALLBACK = "";


    /**
     * Host Activity, used to post work to its UI thread and passed to the login and invite-code
     * bridges, the status bar icon call and the status and navigation bar height queries.
     */
    private Activity mContext;
    /**
     * Receives nearly every call and stays null until setJsHandler runs; while it is null, the
     * guarded methods drop the call or return an empty string to the page.
     */
    private JsHandler mJsHandler;

    /**
     * Only stores the Activity; page calls have no effect until a handler is attached separately
     * with setJsHandler.
     */
    public MyJsInterface(Activity context) {
        mContext = context;
    }

    /**
     * Can be called after this object is registered with the WebView, because the guarded methods
     * read the field at call time; passing null detaches the handler again.
     */
    public void setJsHandler(JsHandler jsHandler) {
        mJsHandler = jsHandler;
    }

    /**
     * 进入图片编辑页面，加载网络、本地图片,或贴画标签到画布
     *
     * @param params
     */
    @JavascriptInterface
    public void enterPhotoEdit(String params) {
        // The parameter is logged before the null check, so the call shows in the log even when no
        // handler is attached.
        AppLogger.d(TAG, "enterPhotoEdit() - " + params);
        // With no handler the call is silently dropped, and the page gets no sign that nothing
        // happened.
        if (mJsHandler != null) {
            mJsHandler.enterPhotoEdit(params);
        }
    }

    /**
     * 跳转进入某个H5页面
     *
     * @param params
     */
    @JavascriptInterface
    public void openWebView(String params) {
        AppLogger.d(TAG, "openWebView() - " + params);
        // The parameter string is passed through unparsed, so any JSON decoding is left to the
        // handler, as in the other forwarding methods.
        if (mJsHandler != null) {
            mJsHandler.openWebView(params);
        }
    }

    /**
     * 返回数据到H5
     */
    @JavascriptInterface
    public void backToWebView() {
        // Takes no argument and, unlike most bridge methods, writes no log line.
        if (mJsHandler != null) {
            mJsHandler.backToWebView();
        }
    }

    @JavascriptInterface
    public String setGold(String params) {
        AppLogger.d(TAG, "setGold() - " + params);
        if (mJsHandler != null) {
            // The handler's result is turned into text with toString, since the page receives a
            // string; with no handler the page gets an empty string, which script must read as no
            // answer.
            return mJsHandler.setGold(params).toString();
        }
        return "";
    }

    /**
     * h5配置Native半透明导航栏标题
     *
     * @param params
     */
    @JavascriptInterface
    public void configTopBarTitle(String params) {
        AppLogger.d(TAG, "configTopBarTitle() - " + params);
        if (mJsHandler != null) {
            mJsHandler.configTopBarTitle(params);
        }
    }

    /**
     * 配置顶部栏左侧按钮
     *
     * @param params
     */
    @JavascriptInterface
    public void configTopBarLeftBtn(String params) {
        AppLogger.d(TAG, "configTopBarLeftBtn() - " + params);
        if (mJsHandler != null) {
            mJsHandler.configTopBarLeftBtn(params);
        }
    }

    @JavascriptInterface
    public void configTopBarRightBtn(String params) {
        AppLogger.d(TAG, "configTopBarRightBtn() - " + params);
        if (mJsHandler != null) {
            mJsHandler.configTopBarRightBtn(params);
        }
    }

    /**
     * 获取用户信息
     *
     * @param params
     * @return
     */
    @JavascriptInterface
    public String getUserInfo(String params) {
        AppLogger.d(TAG, "getUserInfo() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getUserInfo(params).toString();
        }
        return "";
    }

    /**
     * 查询是否是VIP
     *
     * @param params
     */
    @JavascriptInterface
    public String isVIP(String params) {
        AppLogger.d(TAG, "isVIP() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.isVIP(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void updateWindShareInfo(String params) {
        AppLogger.d(TAG, "updateWindShareInfo() - " + params);
        if (mJsHandler != null) {
            // The page-facing name updateWindShareInfo maps to the handler's updateWindSharedInfo,
            // so look for that name when following this call.
            mJsHandler.updateWindSharedInfo(params);
        }
    }


    /**
     * 跳转到登录页面
     *
     * @deprecated
     */
    @JavascriptInterface
    @Deprecated
    public void userNeedLogin() {
        AppLogger.d(TAG, "userNeedLogin() - 无参");
        // This no-argument overload ignores mJsHandler and asks ShadowWebViewBridge, looked up
        // through ShadowManager, to open the login and register page on mContext, with a fixed
        // label naming this interface as the source; it therefore acts even before a handler is
        // attached.
        ShadowManager.get(ShadowWebViewBridge.class).openLoginRegisterPage(mContext, "userNeedLogin 接口");
    }

    /**
     * Overload with a parameter string; unlike the no-argument version it goes through the handler
     * and does nothing when none is set.
     */
    @JavascriptInterface
    public void userNeedLogin(String params) {
        AppLogger.d(TAG, "userNeedLogin - " + params);
        if (mJsHandler != null) {
            mJsHandler.userNeedLogin(params);
        }
    }

    @JavascriptInterface
    public void articleShareInfo(String json) {
        AppLogger.d(TAG, "articleShareInfo() - " + json);
        if (mJsHandler != null) {
            mJsHandler.articleShareInfo(json);
        }
    }

    /**
     * 跳转Native 文章
     *
     * @param json
     */
    @JavascriptInterface
    public void enterArticleDetail(String json) {
        AppLogger.d(TAG, "enterArticleDetail() - " + json);
        if (mJsHandler != null) {
            mJsHandler.enterArticleDetail(json);
        }
    }

    @JavascriptInterface
    public void enterCreditHistory(String json) {
        AppLogger.d(TAG, "enterCreditHistory() - " + json);
        if (mJsHandler != null) {
            mJsHandler.enterCreditHistory(json);
        }
    }

    /**
     * 进入消息列表页面
     *
     * @param json
     */
    @JavascriptInterface
    public void enterUserMessages(String json) {
        AppLogger.d(TAG, "enterUserMessages() - " + json);
        if (mJsHandler != null) {
            mJsHandler.enterUserMessages(json);
        }
    }

    /**
     * 创意分类
     *
     * @param json
     */
    @JavascriptInterface
    public void enterTypeList(String json) {
        AppLogger.d(TAG, "enterTypeList - " + json);
        if (mJsHandler != null) {
            mJsHandler.enterTypeList(json);
        }
    }

    @JavascriptInterface
    public String isOffline(String json) {
        AppLogger.d(TAG, "isOffline() - " + json);
        if (mJsHandler != null) {
            return mJsHandler.isOffline(json).toString();
        }
        return "";
    }

    /**
     * 模板已经增加到收藏
     *
     * @param json
     */
    @JavascriptInterface
    public String isBuyTemplate(String json) {
        AppLogger.d(TAG, "isBuyTemplate() - " + json);
        if (mJsHandler != null) {
            return mJsHandler.isBuyTemplate(json).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void jumpInApp(String json) {
        AppLogger.d(TAG, "jumpInApp() - " + json);
        if (mJsHandler != null) {
            mJsHandler.jumpInApp(json);
        }
    }

    @JavascriptInterface
    public void writeComment(String json) {
        AppLogger.d(TAG, "writeComment() - " + json);
        if (mJsHandler != null) {
            mJsHandler.writeComment(json);
        }
    }

    @JavascriptInterface
    public String couponChecked(String json) {
        AppLogger.d(TAG, "couponChecked() - " + json);
        if (mJsHandler != null) {
            return mJsHandler.couponChecked(json).toString();
        }
        return "";
    }

    @JavascriptInterface
    public String saveImages(String json) {
        AppLogger.d(TAG, "openWechat() - " + json);
        if (mJsHandler != null) {
            return mJsHandler.saveImages(json).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void stopSaveImages(String json) {
        AppLogger.d(TAG, "stopSaveImages() - " + json);
        if (mJsHandler != null) {
            mJsHandler.stopSaveImages(json);
        }
    }

    @JavascriptInterface
    public void selectCoupons(String json) {
        AppLogger.d(TAG, "selectCoupons() - " + json);
        if (mJsHandler != null) {
            mJsHandler.selectCoupons(json);
        }
    }


    @JavascriptInterface
    public String openWechat(String params) {
        AppLogger.d(TAG, "openWechat() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.openWechat(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void shareAlbumToOther(String json) {
        AppLogger.d(TAG, "shareAlbumToOther() - " + json);
        if (mJsHandler != null) {
            mJsHandler.shareAlbumToOther(json);
        }
    }

    @JavascriptInterface
    public void networkRequest(String params) {
        AppLogger.d(TAG, "networkRequest() - " + params);
        if (mJsHandler != null) {
            mJsHandler.networkRequest(params);
        }
    }

    @JavascriptInterface
    public void shareUrlWithPlatform(String json) {
        AppLogger.d(TAG, "shareUrlWithPlatform() - " + json);
        if (mJsHandler != null) {
            mJsHandler.shareUrlWithPlatform(json);
        }
    }

    @JavascriptInterface
    public String getHttpHeads(String params) {
        AppLogger.d(TAG, "getHttpHeads() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getHttpHeads(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void reloadUserInfo(String params) {
        AppLogger.d(TAG, "reloadUserInfo() - " + params);
        if (mJsHandler != null) {
            mJsHandler.reloadUserInfo(params);
        }
    }

    @JavascriptInterface
    public void shareToSys(String params) {
        AppLogger.d(TAG, "shareToSys - " + params);
        if (mJsHandler != null) {
            mJsHandler.shareToSys(params);
        }
    }

    @JavascriptInterface
    public void copyText(String params) {
        AppLogger.d(TAG, "copyText - " + params);
        if (mJsHandler != null) {
            mJsHandler.copyText(params);
        }
    }

    @JavascriptInterface
    public void payAction(String params) {
        AppLogger.d(TAG, "payAction - " + params);
        if (mJsHandler != null) {
            mJsHandler.payAction(params);
        }
    }

    @JavascriptInterface
    public void log(String params) {
        AppLogger.d(TAG, "log - " + params);
        if (mJsHandler != null) {
            // The page's log text goes to AppLogger here and is then also passed to the handler.
            mJsHandler.log(params);
        }
    }

    @JavascriptInterface
    public void metric(String params) {
        AppLogger.d(TAG, "metric() - " + params);
        if (mJsHandler != null) {
            mJsHandler.metric(params);
        }
    }

    @JavascriptInterface
    public void startExchange(String params) {
        AppLogger.d(TAG, "startExchange - " + params);
        if (mJsHandler != null) {
            mJsHandler.startExchange(params);
        }
    }

    @JavascriptInterface
    public String getExchangeCode(String params) {
        AppLogger.d(TAG, "getExchangeCode() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getExchangeCode(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public String getCreditHongBaoURL(String params) {
        AppLogger.d(TAG, "getCreditHongBaoURL() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getCreditHongBaoURL(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public String apiPathRootDomain(String params) {
        AppLogger.d(TAG, "apiPathRootDomain() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.apiPathRootDomain(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void configWebPage(String json) {
        AppLogger.d(TAG, "configWebPage() - " + json);
        if (mJsHandler != null) {
            mJsHandler.configWebPage(json);
        }
    }

    @JavascriptInterface
    public void configAppBottomTab(String json) {
        AppLogger.d(TAG, "configAppBottomTab() - " + json);
        if (mJsHandler != null) {
            mJsHandler.configAppBottomTab(json);
        }
    }

    @JavascriptInterface
    public String expiredOfVIP(String json) {
        AppLogger.d(TAG, "expiredOfVIP() - " + json);
        if (mJsHandler != null) {
            return mJsHandler.expiredOfVIP(json).toString();
        }
        return "";
    }

    /**
     * 关闭某个H5页面
     *
     * @param params
     */
    @JavascriptInterface
    public void closeWebVC(String params) {
        AppLogger.d(TAG, "closeWebVC() - " + params);
        if (mJsHandler != null) {
            mJsHandler.closeWebVC(params);
        }
    }

    /**
     * 获取签名
     *
     * @param params
     */
    @JavascriptInterface
    public String getSignature(String params) {
        AppLogger.d(TAG, "getSignature() - " + params);
        if (mJsHandler != null) {
            // This is the one string-returning method that hands back the handler's value as it
            // is, without toString, because the handler already returns a String here.
            return mJsHandler.getSignature(params);
        }
        return "";
    }

    /**
     * 获取app Config
     *
     * @param params
     */
    @JavascriptInterface
    public String getAppConfig(String params) {
        AppLogger.d(TAG, "getAppConfig() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getAppConfig(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public String vipGrade(String params) {
        AppLogger.d(TAG, "vipGrade() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.vipGrade(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public String getUserToken(String params) {
        AppLogger.d(TAG, "getUserToken() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getUserToken(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void enlargePicture(String params) {
        AppLogger.d(TAG, "enlargePicture() - " + params);
        if (mJsHandler != null) {
            mJsHandler.enlargePicture(params);
        }
    }


    /////////////////////////js工具相关start/////////////////////////

    /**
     * 跳转到模板使用的页面
     *
     * @param templateId 素材id
     */
    @JavascriptInterface
    public void useTemplate(final String templateId) {
        AppLogger.d(TAG, "useTemplate() - " + templateId);
        if (mJsHandler != null) {
            // Bridge methods run on a WebView background thread, not the main thread, so this call
            // is posted with runOnUiThread and the handler can touch views. The handler is checked
            // now but read again when the lambda runs, and the page's call returns before the
            // posted work starts.
            mContext.runOnUiThread(() -> mJsHandler.useTemplate(templateId));
        }
    }

    /**
     * 使用制式模板, 发起制式模板类型的创意
     *
     * @param json
     */
    @JavascriptInterface
    public void reuseTemplate(final String json) {
        AppLogger.d(TAG, "reuseTemplate() - " + json);
        if (mJsHandler != null) {
            // Posted to the UI thread for the same reason as useTemplate; the JSON string is
            // captured and passed unchanged.
            mContext.runOnUiThread(() -> mJsHandler.reuseTemplate(json));
        }
    }

    /**
     * 添加模板到收藏
     *
     * @param templateId
     */
    @JavascriptInterface
    public void buyTemplate(final String templateId) {
        AppLogger.d(TAG, "buyTemplate - " + templateId);
        if (mJsHandler != null) {
            // Same UI-thread posting as useTemplate; the template id is passed as given.
            mContext.runOnUiThread(() -> mJsHandler.buyTemplate(templateId));
        }
    }

    @JavascriptInterface
    public String getSystemName(String params) {
        AppLogger.d(TAG, "getSystemName() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.getSystemName(params).toString();
        }
        return "";
    }

    /**
     * 推送本地文件
     *
     * @param json
     */
    @JavascriptInterface
    public void pushLocalFile(String json) {
        AppLogger.d(TAG, "pushLocalFile() - " + json);
        if (mJsHandler != null) {
            // Called directly on the bridge thread, so the handler runs off the main thread here.
            mJsHandler.pushLocalFile(json);
        }
    }

    @JavascriptInterface
    public void useMark(final String json) {
        AppLogger.d(TAG, "useMark - " + json);
        if (mJsHandler != null) {
            // Same UI-thread posting as useTemplate.
            mContext.runOnUiThread(() -> mJsHandler.useMark(json));
        }
    }

    @JavascriptInterface
    public void playVideo(String json) {
        AppLogger.d(TAG, "playVideo - " + json);
        if (mJsHandler != null) {
            mJsHandler.playVideo(json);
        }
    }

    @JavascriptInterface
    public void popCreateInviteCodeView(String json) {
        AppLogger.d(TAG, "popCreateInviteCodeView - " + json);
        // Skips mJsHandler and opens the team invite-code generation screen through the platform
        // bridge, with mContext as the launching Activity and the page's JSON passed unchanged; no
        // null check applies, so this works with no handler attached.
        ShadowManager.getIxsatixPlatformBridge().startTeamInviteCodeGenerationActivity(mContext, json);
    }

    @JavascriptInterface
    public void showMainTabHostShape(String json) {
        if (mJsHandler != null) {
            // Writes no log line and forwards straight to the handler, as do closeAllPage,
            // uploadFile, payOrder, openDynamicPreview and showGeneralPicker.
            mJsHandler.showMainTabHostShape(json);
        }
    }

    @JavascriptInterface
    public void closeAllPage() {
        if (mJsHandler != null) {
            mJsHandler.closeAllPage();
        }
    }

    @JavascriptInterface
    public void uploadFile(String json) {
        if (mJsHandler != null) {
            mJsHandler.uploadFile(json);
        }
    }

    @JavascriptInterface
    public void setLightStatusBarIcon(String isLight) {
        mJsHandler.setLightStatusBarIcon(mContext, isLight);
    }
    /**<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<js工具相关end>>>>>>>>>>>>>>>>>>>>>>>*/

    @JavascriptInterface
    public void setBounces(String params) {
        AppLogger.d(TAG, "setBounces() - " + params);
        if (mJsHandler != null) {
            mJsHandler.setBounces(params);
        }
    }

    /////////////////////商业化H5相关/////////////////
    @JavascriptInterface
    public void buyGoldSuccess(String param) {
        AppLogger.d(TAG, "buyGoldSuccess - " + param);
        if (mJsHandler != null) {
            mJsHandler.buyGoldSuccess(param);
        }
    }

    @JavascriptInterface
    public void payOrder(String param) {
        if (mJsHandler != null) {
            // The page-facing payOrder maps to the handler's payWithOrder.
            mJsHandler.payWithOrder(param);
        }
    }

    @JavascriptInterface
    public void openFestivalPage(String param) {
        AppLogger.d(TAG, "openFestivalPage() - " + param);
        if (mJsHandler != null) {
            mJsHandler.openFestivalPage(param);
        }
    }

    /**
     * 预览当前美图
     *
     * @param templateId
     */
    @JavascriptInterface
    public void openTemplateWeb(final String templateId) {
        AppLogger.d(TAG, "openTemplateWeb() - " + templateId);
        mContext.runOnUiThread(() -> mJsHandler.openTemplateWeb(templateId));
    }

    /**
     * 分享美图
     */
    @JavascriptInterface
    public void startShareArticle(String templateId) {
        AppLogger.d(TAG, "startShareArticle - " + templateId);
        if (mJsHandler != null) {
            // Posted to the UI thread like useTemplate.
            mContext.runOnUiThread(() -> mJsHandler.startShareArticle(templateId));
        }
    }

    @JavascriptInterface
    public String nearUseTemplateData(String params) {
        AppLogger.d(TAG, "nearUseTemplateData() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.nearUseTemplateData(params).toString();
        }
        return "";
    }

    /**
     * 预览模板
     *
     * @param params
     */
    @JavascriptInterface
    public void popTemplatePreView(String params) {
        AppLogger.d(TAG, "popTemplatePreView() - " + params);
        if (mJsHandler != null) {
            mJsHandler.popTemplatePreView(params);
        }
    }

    @JavascriptInterface
    public void inviteFriend(String json) {
        AppLogger.d(TAG, "inviteFriend() - " + json);
        if (mJsHandler != null) {
            mJsHandler.inviteFriend(json);
        }
    }

    @JavascriptInterface
    public void popVideoTemplatePreView(String json) {
        AppLogger.d(TAG, "popVideoTemplatePreView() - " + json);
        if (mJsHandler != null) {
            mJsHandler.popVideoTemplatePreView(json);
        }
    }

    /**
     * 场景模板预览界面
     *
     * @param params
     */
    @JavascriptInterface
    public void popSceneTempletPreview(String params) {
        AppLogger.d(TAG, "popSceneTempletPreview() - " + params);
        if (mJsHandler != null) {
            mJsHandler.popSceneTempletPreview(params);
        }
    }

    @JavascriptInterface
    public String isFirstLoadPGC(String params) {
        AppLogger.d(TAG, "isFirstLoadPGC() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.isFirstLoadPGC(params).toString();
        }
        return "";
    }

    @JavascriptInterface
    public void openDynamicPreview(String json) {

        if (mJsHandler != null) {
            mJsHandler.openDynamicPreview(json);
        }
    }

    @JavascriptInterface
    public String templateFormatPicNum(String params) {
        AppLogger.d(TAG, "templateFormatPicNum() - " + params);
        if (mJsHandler != null) {
            return mJsHandler.templateFormatPicNum(params).toString();
        }
        return "";
    }
    /////////////////////////商业化end/////////////////////////

    /////////////////////////模板选择器start/////////////////////////
    /**
     * 模板选择器点击确定之后调用
     *
     * @param json
     */
    @JavascriptInterface
    public void selectTagsComplete(String json) {
        AppLogger.d(TAG, "selectTagsComplete() - " + json);
        if (mJsHandler != null) {
            // Confirming the template selector maps to the handler's closeWebAndSendData, which
            // receives the selection JSON as it is.
            mJsHandler.closeWebAndSendData(json);
        }
    }
    /////////////////////////模板选择器end/////////////////////////

    /******************* 展示分享相关的调用 ******************/
    /**
     * 显示分享页面
     *
     * @param param
     */
    @JavascriptInterface
    public void showShare(String param) {
        AppLogger.d(TAG, "showShare() - " + param);
        if (mJsHandler != null) {
            mJsHandler.showShare(param);
        }
    }

    /**
     * 选择照片
     *
     * @param param
     */
    @JavascriptInterface
    public void showImagesPicker(String param) {
        AppLogger.d(TAG, "showImagesPicker() - " + param);
        if (mJsHandler != null) {
            mJsHandler.showImagesPicker(param);
        }
    }

    /**
     * 作品
     *
     * @param param
     */
    @JavascriptInterface
    public void showMedias(String param) {
        AppLogger.d(TAG, "showMedias() - " + param);
        if (mJsHandler != null) {
            mJsHandler.showMedias(param);
        }
    }

    @JavascriptInterface
    public void showConfirmPopView(String param) {
        AppLogger.d(TAG, "showConfirmPopView() - " + param);
        if (mJsHandler != null) {
            mJsHandler.showConfirmPopView(param);
        }
    }

    @JavascriptInterface
    public void showActionSheet(String param) {
        AppLogger.d(TAG, "showActionSheet() - " + param);
        if (mJsHandler != null) {
            mJsHandler.showActionSheet(param);
        }
    }

    @JavascriptInterface
    public void showGeneralPicker(String param){
        if(mJsHandler != null){
            mJsHandler.showGeneralPicker(param);
        }
    }



    /*************END******* 展示分享相关的调用 ******END************/

    /**
     * 获取Status栏的高度
     *
     * @return
     */
    @JavascriptInterface
    public JSONObject getStatusBarHeight() {
        // Returns the handler's JSONObject directly rather than a string, with mContext passed in;
        // getNavigationBarHeight below follows the same pattern.
        return mJsHandler.getStatusBarHeight(mContext);
    }

    /**
     * 获取NavigationBar栏的高度
     *
     * @return
     */
    @JavascriptInterface
    public JSONObject getNavigationBarHeight() {
        return mJsHandler.getNavigationBarHeight(mContext);
    }

    /**
     * 上报埋点事件，properties 中没有 page 时补上默认页面
     *
     * @param param
     */
    @JavascriptInterface
    public void ixsatixTrack(String param) {
        // One try covers the parse and the tracking call, so malformed JSON text is only printed
        // as a stack trace, no event is sent, and the page gets no error back.
        try {
            AppLogger.d(TAG, "handler() - ixsatixTrack() - " + param);
            JSONObject object = new JSONObject(param);
            // optString yields an empty string when the event key is absent, and the event is
            // still tracked under that empty name.
            String event = object.optString("event");
            JSONObject properties = object.optJSONObject("properties");
            // optJSONObject gives null when properties is missing or is not an object; a fresh
            // empty object takes its place so the page key can still be added.
            if (properties == null) {
                properties = new JSONObject();
            }
            // A page value sent by the caller is kept, and only a missing key gets the fixed
            // default. Example: {"event":"click"} is tracked as click with properties holding just
            // the default page, while {"event":"click","properties":{"page":"home"}} keeps page as
            // home.
            if (!properties.has("page")) {
                try {
                    properties.put("page", "com.evrinia.daydaytobusiness.refactor.ui.main.home.MainActivity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sends the event to the analytics SDK's shared instance; nothing is returned to the
            // page.
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public String webpEnable() {
        AppLogger.d(TAG, "webpEnable()");
        // Reads the feature switch named webp from DoorManager; only its enabled flag is used
        // below.
        DoorBean doorBean = DoorManager.getInstance().getDoor("webp", true);
        JSONObject jsonObject = new JSONObject();
        try {
            // The answer is JSON text such as {"enabled":true}, so the page must parse it; if the
            // put throws, the stack trace is printed and the method still returns, with the empty
            // object {}.
            jsonObject.put("enabled", doorBean.enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only records in the log which way the switch is set; the returned JSON is already built
        // above and is not changed here.
        if (doorBean.enabled) {
            AppLogger.d(TAG, "reactNative Use webp.");
        } else {
            AppLogger.d(TAG, "reactNative use not webp");
        }
        return jsonObject.toString();
    }

}
