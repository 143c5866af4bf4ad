/*
 * Carries out the legacy pages' native actions. Each public method takes the page's argument
 * string, most often a JSON object read through parse, and then starts an app screen through
 * ShadowManager's bridges, answers with a small JSONObject built by result, or finishes the
 * activity. Empty or malformed JSON reads as an empty object, so missing keys fall back to the opt
 * defaults ("" and 0), and the action is then skipped or sent with those values. The static
 * analytics map is the only state kept between calls and lasts for the process.
 */
package com.ixsatix.module.ttxs.webview.web.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixsatix.base.account.shadow.LoginInfo;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.http.SignatureUtils;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.sdk.core.NetworkUtils;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import com.ixsatix.module.ttxs.webview.modle.NearUseTempResource;
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge;
import com.ixsatix.module.ttxs.webview.web.MyWebActivity;
import com.ixsatix.shadowinterface.ark.platform.SaveMediaBean;
import com.ixsatix.shadowinterface.ark.platform.ShareGoodsDetailBean;
import com.ixsatix.shadowinterface.ark.platform.ShareUserTemplateBean;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge5.WebBridgeUtils;
import app.common.log.AppLogger;
import app.common.toast.ToastUtils;
import storage.PathProvider;

/**
 * The page actions of the legacy pages that MyJsWebFragment hands on: each reads the page's JSON
 * argument and opens the app's page for it through the platform bridges, or answers the page with
 * the value it asks for. Pages the app has no screen for stay unopened (the bridges say so).
 */
public class JsHelper {
    private static final String TAG = "JsHelper";

    /** The page's shared analytics values, kept for the pages of this run. */
    private static final Map<String, Object> windSharedInfo = new HashMap<>();

    /**
     * Never returns null, so callers can chain opt calls directly; text that is not a JSON object
     * is logged with its raw content and read as empty.
     */
    private static JSONObject parse(String xs) {
        if (TextUtils.isEmpty(xs)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(xs);
        } catch (JSONException e) {
            AppLogger.error(TAG, "not a JSON object: " + xs);
            return new JSONObject();
        }
    }

    /**
     * put throws for a null key or a non-finite number; the error is logged and the object comes
     * back without that key.
     */
    private static JSONObject result(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        return json;
    }

    /** Writes downloaded image bytes to a file in the app's cache and returns it. */
    public static File writeImageCache(byte[] bytes) throws IOException {
        File dir = new File(IxsatixApplication.getContext().getCacheDir(), "web_images");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream even when write fails; the IOException then goes to
        // the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private void openUrl(Activity activity, String url, String title) {
        // A null activity or an empty url does nothing; the final flag is true only when a title
        // was given.
        if (activity != null && !TextUtils.isEmpty(url)) {
            MyWebActivity.startWebPageWithTitle(activity, url, title, !TextUtils.isEmpty(title));
        }
    }

    private void finishWithData(Activity activity, String xs) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        // The page's raw argument goes back unparsed under "data" with RESULT_OK to whoever
        // started this screen for a result; closeWebAndSendData, selectedSource and selectedTags
        // all end here.
        data.putExtra("data", xs);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void callPhone(Activity activity, String xs) {
        // The argument may be {"phone": ...} or the bare number; plain text parses as an empty
        // object, so the default returns xs itself. showToast, copyText and saveImageToLocal read
        // their argument the same way.
        String phone = parse(xs).optString("phone", xs);
        if (activity != null && !TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only fills in the dialler; the user still places the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    public void closeWebVC(Activity activity, WebView webView, String xs) {
        if (activity != null) {
            activity.finish();
        }
    }

    public void useTemplate(Activity activity, String xs) {
        JSONObject json = parse(xs);
        // template_id wins over id; when both are missing the id is empty and nothing opens.
        String id = json.optString("template_id", json.optString("id"));
        if (activity != null && !TextUtils.isEmpty(id)) {
            ShadowManager.getPlatformBridge().startTemplatePreviewActivity(activity, id);
        }
    }

    public JSONObject getSystemName(Activity activity, String xs) {
        // Answers, for example, {"systemName":"Android","systemVersion":"13"}.
        JSONObject json = result("systemName", "Android");
        try {
            json.put("systemVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        return json;
    }

    public JSONObject apiPathRootDomain(Activity activity, String xs) {
        return result("domain", HttpUrls.getBaseUrl());
    }

    public void enterArticleDetail(Activity activity, String xs) {
        JSONObject json = parse(xs);
        openUrl(activity, json.optString("url"), json.optString("title"));
    }

    public void enterTopicDetail(Activity activity, String xs) {
        JSONObject json = parse(xs);
        openUrl(activity, json.optString("url"), json.optString("title"));
    }

    public void openTemplateWeb(Activity activity, String xs) {
        JSONObject json = parse(xs);
        openUrl(activity, json.optString("url"), json.optString("title"));
    }

    public void openWebView(Activity activity, String xs) {
        JSONObject json = parse(xs);
        openUrl(activity, json.optString("url"), json.optString("title"));
    }

    public void closeAllPage() {
        // Holds the activity stack's lock and loops over a copy, so finishing activities cannot
        // disturb the iteration.
        synchronized (IxsatixActivity.activityStack) {
            for (Activity activity : new ArrayList<>(IxsatixActivity.activityStack)) {
                // Only web screens are finished; every other activity stays.
                if (activity instanceof MyWebActivity) {
                    activity.finish();
                }
            }
        }
    }

    public void playVideo(Activity activity, String xs) {
        String url = parse(xs).optString("url");
        if (activity != null && !TextUtils.isEmpty(url)) {
            ShadowManager.getPlatformBridge().startVideoPlayerPreview(activity, url);
        }
    }

    public void saveMedias(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().saveMedias(activity, JsonHelper.getInstance().fromJson(xs, SaveMediaBean.class));
    }

    public void setDefaultSolution(Activity activity, String xs) {
        JSONObject json = parse(xs);
        ShadowManager.getIxsatixPlatformBridge().setDefaultSolution(activity, json.optInt("id"), json.optString("name"));
    }

    public void enterTemplateset(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().enterTemplateset(activity, parse(xs).optInt("id"));
    }

    public void enterCreditHistory(Activity activity, String xs) {
        ShadowManager.get(ShadowWebViewBridge.class).enterCreditHistory();
    }

    public boolean saveImageToLocal(Activity activity, String xs) {
        String path = parse(xs).optString("path", xs);
        // Returns false for an empty path or one that is not an existing regular file; otherwise
        // the file is handed to AlbumUtils and the answer is true.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        com.ixsatix.foundations.sdk.core.AlbumUtils.addToAlbum(IxsatixApplication.getContext(), path);
        return true;
    }

    public String getSignature(Activity activity, String xs) {
        // Signs the raw argument with the current time in whole seconds.
        return SignatureUtils.sign(xs, System.currentTimeMillis() / 1000);
    }

    public void showToast(Activity activity, String xs) {
        ToastUtils.show(parse(xs).optString("message", xs));
    }

    public void loginOut(Activity activity, String xs) {
        ShadowManager.getUserBridge().logout(false, null);
    }

    public void enterMoreTemplates(Activity activity, String xs) {
        JSONObject json = parse(xs);
        ShadowManager.getIxsatixPlatformBridge().enterMoreTemplates(activity, json.optString("id"), json.optString("name"));
    }

    public JSONObject isVIP(Activity activity, String xs) {
        return result("isVIP", ShadowManager.getUserBridge().isVip() ? 1 : 0);
    }

    public JSONObject expiredOfVIP(Activity activity, String xs) {
        LoginInfo info = ShadowManager.getUserBridge().getLoginInfo();
        // With no login info the page sees an expired state: is_expire 1 and expired_at 0.
        JSONObject json = result("is_expire", info == null ? 1 : info.is_expire);
        try {
            json.put("expired_at", info == null ? 0 : info.expired_at);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        return json;
    }

    public void setLightStatusBarIcon(Activity act, String xs) {
        if (act != null) {
            // Icons stay dark unless light is exactly 1: {"light":1} gives light icons, while a
            // missing key or any other value gives dark ones.
            ImmersionBar.with(act).statusBarDarkFont(parse(xs).optInt("light", 0) != 1).init();
        }
    }

    public JSONObject getStatusBarHeight(Context context) {
        // Sent in dp, converted from the pixel height.
        return result("height", DisplayUtils.px2dp(context, DisplayUtils.getStatusBarHeight(context)));
    }

    public JSONObject getNavigationBarHeight(Context context) {
        int height = 0;
        // A non-activity context and a device with no navigation bar both report 0.
        if (context instanceof Activity && ImmersionBar.hasNavigationBar((Activity) context)) {
            height = DisplayUtils.px2dp(context, ImmersionBar.getNavigationBarHeight((Activity) context));
        }
        return result("height", height);
    }

    public void jumpSolutionSearch(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().jumpSolutionSearch(activity, parse(xs).optString("filter_id"));
    }

    public void shareAlbumToOther(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().startAlbumInvitationActivity(activity, parse(xs).optString("share_code"));
    }

    public void shareUrlWithPlatform(Activity activity, String xs) {
        ShadowManager.get(ShadowWebViewBridge.class).shareUrlWithPlatform(activity, xs);
    }

    public JSONObject getCreditHongBaoURL(Activity activity, String xs) {
        return result("url", ShadowManager.get(ShadowWebViewBridge.class).getPresentUrl());
    }

    public void enterAllTricks(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().enterAllTricks(activity, parse(xs).optInt("id"));
    }

    public void shareUserTemplate(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().shareUserTemplate(activity, JsonHelper.getInstance().fromJson(xs, ShareUserTemplateBean.class));
    }

    public void jumpInApp(Activity activity, String xs) {
        String url = parse(xs).optString("url");
        if (!TextUtils.isEmpty(url)) {
            ShadowManager.get(ShadowWebViewBridge.class).parseForUrl(activity, url, null);
        }
    }

    public void pushLocalFile(Activity activity, String xs) {
        // Only logs the request; nothing is pushed.
        AppLogger.info(TAG, "pushLocalFile: the app keeps no local files for pages - " + xs);
    }

    public void log(Activity activity, String xs) {
        AppLogger.info(TAG, xs);
    }

    public void reportTestin(String xs) {
        AppLogger.info(TAG, "reportTestin - " + xs);
    }

    public void copyText(Activity activity, String xs) {
        if (activity == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the "text" key, or the bare argument when that key is absent, under the clip
        // label "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", parse(xs).optString("text", xs)));
    }

    public void enterPhotoEdit(Activity activity, String xs) {
        String url = parse(xs).optString("url");
        if (!TextUtils.isEmpty(url)) {
            // Routes through the platform bridge, whereas jumpInApp goes through the web-view
            // bridge.
            ShadowManager.getPlatformBridge().parseForUrl(activity, url, null);
        }
    }

    public JSONObject templateFormatPicNum(Activity activity, String xs) {
        // Counts the "images" array; a missing key or a value that is not an array gives 0.
        return result("num", parse(xs).optJSONArray("images") == null ? 0 : parse(xs).optJSONArray("images").length());
    }

    public JSONObject isBuyTemplate(Activity activity, String xs) {
        int id = parse(xs).optInt("template_id");
        // A missing template_id reads as 0 before it reaches the bridge; the answer is isBuy 1 or
        // 0.
        return result("isBuy", ShadowManager.get(ShadowWebViewBridge.class).isMarkBuy(id) ? 1 : 0);
    }

    public JSONObject couponChecked(Activity activity, String xs) {
        LoginInfo info = ShadowManager.getUserBridge().getLoginInfo();
        return result("coupon_count", info == null ? 0 : info.coupon_count);
    }

    public void closeWebAndSendData(Activity activity, String xs) {
        finishWithData(activity, xs);
    }

    public void buyGoldSuccess(Activity activity, String xs) {
        ShadowManager.getPlatformBridge().synchronizedUserInfo();
    }

    public void popCreateInviteCodeView(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().popCreateInviteCodeView(activity, parse(xs).optString("team_id"));
    }

    public JSONObject nearUseTemplateData(Activity activity, String xs) {
        List<NearUseTempResource> list = ShadowManager.get(ShadowWebViewBridge.class).getNearUseTemplateList();
        JSONArray array = new JSONArray();
        try {
            // The list is turned into JSON text and back into a JSONArray; if that fails, the
            // answer carries an empty list.
            array = new JSONArray(JsonHelper.getInstance().toJson(list));
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        return result("list", array);
    }

    public void changeSolutionCard(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().enterSolutionCardPage(activity, parse(xs).optInt("id"));
    }

    public JSONObject setGold(Activity activity, String xs) {
        LoginInfo info = ShadowManager.getUserBridge().getLoginInfo();
        // Only reads: answers the cached credit, or 0 without login info.
        return result("credit", info == null ? 0 : info.credit);
    }

    public void selectedSource(Activity activity, String xs) {
        finishWithData(activity, xs);
    }

    public void selectedTags(Activity activity, String xs) {
        finishWithData(activity, xs);
    }

    public void popSceneTempletPreview(Activity activity, String xs) {
        JSONObject json = parse(xs);
        ShadowManager.getPlatformBridge().popSceneTempletPreview(activity, json.optString("id"), json.optString("image"));
    }

    public void popTemplatePreView(Activity activity, String xs) {
        ShadowManager.getPlatformBridge().startTemplatePreviewActivity(activity, parse(xs).optString("id"));
    }

    public void popUserTempletPreview(Activity activity, String xs) {
        ShadowManager.getPlatformBridge().startTemplatePreviewActivity(activity, parse(xs).optString("id"));
    }

    public void popVideoTemplatePreView(Activity activity, String xs) {
        ShadowManager.getPlatformBridge().popVideoTemplatePreView(activity, parse(xs).optString("id"));
    }

    public void shareGoodsDetail(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().shareGoodsDetail(activity, JsonHelper.getInstance().fromJson(xs, ShareGoodsDetailBean.class));
    }

    public JSONObject getAppConfig(Activity activity, String xs) {
        JSONObject json = result("appVersion", PathProvider.getInstance().appVersion);
        try {
            json.put("osVersion", PathProvider.getInstance().osVersion);
            json.put("channel", ShadowManager.getPlatformBridge().getAPKChannelName());
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        return json;
    }

    public void openFestivalPage(Activity activity, String xs) {
        JSONObject json = parse(xs);
        openUrl(activity, json.optString("url"), json.optString("title"));
    }

    public void enterUserMessages(Activity activity, String xs) {
        if (activity == null) {
            return;
        }
        Intent intent = ShadowManager.get(ShadowWebViewBridge.class).getUserMsgActivityIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public void showGoodsEditor(Activity activity, String xs) {
        ShadowManager.getIxsatixPlatformBridge().showGoodsEditor(activity, parse(xs).optString("id"));
    }

    public JSONObject getHttpHeads(Activity activity, String xs) {
        return new JSONObject(WebBridgeUtils.buildHeaders(xs));
    }

    public JSONObject getUserInfo(Activity activity, String xs) {
        LoginInfo info = ShadowManager.getUserBridge().getLoginInfo();
        // A logged-out user, or no cached info, gets {}; otherwise the whole LoginInfo as
        // JsonHelper serialises it.
        if (!ShadowManager.getUserBridge().isLogin() || info == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(JsonHelper.getInstance().toJson(info));
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
            return new JSONObject();
        }
    }

    public JSONObject getUserToken(Activity activity, String xs) {
        return result("token", ShadowManager.getUserBridge().getUserToken());
    }

    public JSONObject isFirstLoadPGC(Activity activity, String xs) {
        // When the flag reads true, setIsFirstLoadPgc is called before answering isFirst 1;
        // otherwise the answer is 0.
        boolean first = ShadowManager.getIxsatixPlatformBridge().IsFirstLoadPgc();
        if (first) {
            ShadowManager.getIxsatixPlatformBridge().setIsFirstLoadPgc();
        }
        return result("isFirst", first ? 1 : 0);
    }

    public JSONObject getExchangeCode(Activity activity, String xs) {
        return result("code", ShadowManager.getIxsatixPlatformBridge().getCurrentExchangeCode());
    }

    public void startExchange(Activity activity, String exchangeCode) {
        ShadowManager.getIxsatixPlatformBridge().openExchangePage(activity);
    }

    public JSONObject isOffline(Activity activity, String xs) {
        // The sense is inverted: 1 when no network is available, 0 when one is.
        return result("isOffline", NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext()) ? 0 : 1);
    }

    public JSONObject vipGrade(Activity activity, String xs) {
        LoginInfo info = ShadowManager.getUserBridge().getLoginInfo();
        return result("grade", info == null ? 0 : info.grade);
    }

    public void windTrack(String xs) {
        JSONObject json = parse(xs);
        // Forwards {"event": name, "properties": {...}} to the analytics SDK; missing properties
        // are passed as null.
        com.ixsatix.analytics.android.sdk.SensorsDataAPI.sharedInstance().track(json.optString("event"), json.optJSONObject("properties"));
    }

    public void updateWindSharedInfo(String xs) {
        // Merges page values into the static map: keys already present are overwritten and nothing
        // is removed, so {"a":1} then {"b":2} leaves both; text that does not parse changes
        // nothing.
        Map<String, Object> map = JsonHelper.getInstance().parseMap(xs);
        if (map != null) {
            windSharedInfo.putAll(map);
        }
    }

    public JSONObject getWindSharedInfo(Activity activity, String xs) {
        // Answers with everything merged so far by updateWindSharedInfo during this process.
        return new JSONObject(windSharedInfo);
    }

    public void openAttentionListPage(Activity activity, String xs) {
        JSONObject json = parse(xs);
        ShadowManager.get(ShadowWebViewBridge.class).openAttentionListPage(activity, json.optLong("user_id"), json.optInt("follow_user"));
    }

    public void openDynamicEditor(Activity activity, String jsonStr) {
        // Opens the publish page with the argument's "from", the same as showDynamicEditor.
        ShadowManager.get(ShadowWebViewBridge.class).openPublishDynamicPage(activity, parse(jsonStr).optString("from"));
    }

    public void showDynamicEditor(Activity activity, String xs) {
        ShadowManager.get(ShadowWebViewBridge.class).openPublishDynamicPage(activity, parse(xs).optString("from"));
    }

    public void reloadUserInfo(Activity activity, String xs) {
        ShadowManager.getPlatformBridge().synchronizedUserInfo();
    }
}
