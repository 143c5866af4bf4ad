package com.ixsatix.module.ttxs.webview.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;
import com.ixsatix.module.ttxs.webview.modle.InviteInfo;
import com.ixsatix.module.ttxs.webview.modle.NearUseTempResource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Keep
@ShadowInterface(value = "WebViewBridge")
public interface ShadowWebViewBridge {

    void openLoginRegisterPage(Activity activity, String sPageName);

    void parseForUrl(Context context, String webUrl, @Nullable HashMap<String, Object> param);
    void showShareDialog(String title, String imagePath, JSONObject share, final FragmentActivity activity);
    void inviteFriend(final Activity activity, InviteInfo info);
    void enterCreditHistory();

    void openDynamicSharePanel(Activity activity, String workNo);

    void openDynamicCommandSharePanel(Activity activity, String commandNo);

    void openPublishDynamicPage(Activity activity, String pageFrom);

    void openDynamicPreview(Activity activity, String workNo);

    Intent getUserMsgActivityIntent(Activity activity);

    void sendMsgToWXAsMP(Activity activity, String path);

    void shareToSys(Activity activity, String entryLink);

    void shareArticle(Activity activity, JSONObject platformObj, String contentLink, String description, int type);

    /**
     * share URL
     */
    void shareUrlWithPlatform(Activity activity, String url);


    /**
     * Add template buy record
     */
    void addTemBuyRecord(String tempData);

    boolean isMarkBuy(int mTemplateID);

    String getPresentUrl();

    List<NearUseTempResource> getNearUseTemplateList();

    /**
     * @param userId     用户ID
     */
    void openAttentionListPage(Activity activity, long userId, int followUser);
}
