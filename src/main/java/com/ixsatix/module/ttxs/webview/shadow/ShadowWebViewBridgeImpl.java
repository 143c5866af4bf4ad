package com.ixsatix.module.ttxs.webview.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.module.ttxs.webview.modle.InviteInfo;
import com.ixsatix.module.ttxs.webview.modle.NearUseTempResource;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.share.ShareHelper;
import com.ixsatix.share.model.ShareLinkModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import router.GDRouter;

/**
 * The legacy web screens' platform bridge: sign-in through the user bridge, app links through the
 * router, shares through the share layer or the system share sheet. Pages this app has no screen
 * for (credit history, dynamics, follow lists) stay unopened, and it sells no templates.
 */
@ShadowImplementation("WebViewBridge")
public class ShadowWebViewBridgeImpl implements ShadowWebViewBridge {

    @Override
    public void openLoginRegisterPage(Activity activity, String sPageName) {
        ShadowManager.getUserBridge().openLoginPage(activity, null, null, sPageName);
    }

    @Override
    public void parseForUrl(Context context, String webUrl, @Nullable HashMap<String, Object> param) {
        GDRouter.INSTANCE.route(context, webUrl, param == null ? new HashMap<>() : new HashMap<>(param));
    }

    @Override
    public void showShareDialog(String title, String imagePath, JSONObject share, FragmentActivity activity) {
        // The app has no share panel; its callers pass the page's url first, which goes to the
        // system share sheet.
        shareToSys(activity, title);
    }

    @Override
    public void inviteFriend(Activity activity, InviteInfo info) {
        ShareLinkModel model = new ShareLinkModel();
        model.setTitle(info.getInviteTitle());
        model.setContent(info.getInviteDesc());
        model.setUrl(info.getInviteUrl());
        model.setImgUrl(info.getInviteIcon());
        String scene = info.getShareScene();
        String platform = InviteInfo.SENCE_TIME_LINE.equals(scene) ? ShareHelper.WECHAT_MOMENTS
                : InviteInfo.SENCE_WEIBO.equals(scene) ? ShareHelper.WEIBO
                : InviteInfo.SENCE_QQ.equals(scene) ? ShareHelper.QQ
                : InviteInfo.SENCE_QZONE.equals(scene) ? ShareHelper.QZONE : ShareHelper.WECHAT;
        ShareHelper.shareLink(activity, model, platform);
    }

    @Override
    public void enterCreditHistory() {
        // The app has no credit history page.
    }

    @Override
    public void openDynamicSharePanel(Activity activity, String workNo) {
        // The app has no dynamics.
    }

    @Override
    public void openDynamicCommandSharePanel(Activity activity, String commandNo) {
        // The app has no dynamics.
    }

    @Override
    public void openPublishDynamicPage(Activity activity, String pageFrom) {
        // The app has no dynamics.
    }

    @Override
    public void openDynamicPreview(Activity activity, String workNo) {
        // The app has no dynamics.
    }

    @Override
    public Intent getUserMsgActivityIntent(Activity activity) {
        // The app has no message page for the legacy screens.
        return null;
    }

    @Override
    public void sendMsgToWXAsMP(Activity activity, String path) {
        // The app has no mini program to send.
    }

    @Override
    public void shareToSys(Activity activity, String entryLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, entryLink);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The page's share info ({title, summary, redirect_url, image_url}) as a link card on the
     * platform that type names: 1 moments, 2 WeChat, 3 Weibo, 4 QQ, 5 QZone.
     */
    @Override
    public void shareArticle(Activity activity, JSONObject platformObj, String contentLink, String description, int type) {
        JSONObject info = platformObj == null ? new JSONObject() : platformObj;
        ShareLinkModel model = new ShareLinkModel();
        model.setTitle(info.optString("title", contentLink));
        model.setContent(info.optString("summary"));
        model.setUrl(TextUtils.isEmpty(info.optString("redirect_url")) ? description : info.optString("redirect_url"));
        model.setImgUrl(info.optString("image_url"));
        String[] platforms = {ShareHelper.WECHAT_MOMENTS, ShareHelper.WECHAT, ShareHelper.WEIBO, ShareHelper.QQ, ShareHelper.QZONE};
        if (type >= 1 && type <= platforms.length) {
            ShareHelper.shareLink(activity, model, platforms[type - 1]);
        }
    }

    @Override
    public void shareUrlWithPlatform(Activity activity, String url) {
        shareToSys(activity, url);
    }

    @Override
    public void addTemBuyRecord(String tempData) {
        // Purchases are not recorded: the app sells no templates.
    }

    @Override
    public boolean isMarkBuy(int mTemplateID) {
        return false;
    }

    @Override
    public String getPresentUrl() {
        // The app has no present page.
        return null;
    }

    @Override
    public List<NearUseTempResource> getNearUseTemplateList() {
        // The app keeps no recently used templates.
        return new ArrayList<>();
    }

    @Override
    public void openAttentionListPage(Activity activity, long userId, int followUser) {
        // The app has no follow list page.
    }
}
