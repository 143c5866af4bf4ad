package com.ixsatix.app.platform.shadow;

import android.app.Activity;
import android.content.Context;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;
import com.ixsatix.shadowinterface.model.EventEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The host app's platform services (channel, user agent, pages it opens), implemented by the app and
 * looked up through ShadowManager.getPlatformBridge().
 */
@ShadowInterface("Platform")
public interface Platform {
    String getAPKChannelName();

    String getUserAgent();

    String getUserAgentExtra();

    void parseForUrl(Context context, String url, String title);

    boolean startLoginPage(Context context, String from);

    void openUserGoldPage(Context context);

    void openBalancePage(Activity activity, HashMap<String, Object> params);

    void showTopIcon(Activity activity, boolean show, String where);

    void startTemplatePreviewActivity(Activity activity, String id);

    void startMediaPreviewActivity(Activity activity, List<String> paths);

    void startImageSaveShareActivity(Activity activity, int index, Map<String, Object> params);

    void onTemplateEventListener(String templateId, EventEntity eventEntity);

    void startExchangeWebView(Context context);

    void popVideoTemplatePreView(Activity activity, String id);

    void popSceneTempletPreview(Activity activity, String id, String image);

    void openMaterialStore(Activity activity, Map<String, Object> map);

    void startVideoPlayerPreview(Activity activity, String path);

    /** The collage editor's saved video, previewed before it is shared (from names the editor). */
    void startCollageVideoPlayerPreview(Activity activity, String from, String path, long templateId, String coverUrl);

    void startMyCropImageActivity(Activity activity, float ratio, String imagePath, String imageFormat);

    void openUserVipPage(Context context, HashMap<String, String> extraParams);

    /** The watermark removal of a work (its pay parameters), on the VIP page. */
    void clickRemoveWatermark(Activity activity, HashMap<String, Object> params);

    void openUserMattingPaymentPage(Context context);

    void openCustomerService(Activity activity);

    void openImageShare(Activity activity, String imagePath, long materialId, String mediaScale, HashMap<String, Object> extra);

    void synchronizedUserInfo();

    boolean isRemoveLogoActivityEnable();

    void callRecognizePassword(Activity activity);

    /** Tells the user that the cloud storage is full. */
    void showFullAlert();

    /** Tells the user that the cloud storage is almost full; quotaText says how much is used. */
    void showAlmostFullAlert(String quotaText);

    /** Lets the user into an editor: the callback runs when entering is allowed. */
    void handleEnterEditor(Context context, Callback callback);

    /** The image put before a slicer's pieces, or null when none is set. */
    String getStartMarkImage();

    /** The image put after a slicer's pieces, or null when none is set. */
    String getEndMarkImage();

    /** The answer of handleEnterEditor. */
    /** Shows a two-button dialog; a button runs its click, then the dialog closes. */
    void showDialog(Activity activity, DialogModel model);

    /** A two-button dialog: title, content, the two buttons' texts and what each does. */
    class DialogModel {
        public String title;
        public String content;
        public String leftBtn;
        public String rightBtn;
        public Function0<Unit> leftClick;
        public Function0<Unit> rightClick;
    }

    interface Callback {
        void onCallback();

        default void onFail() {
        }
    }
}
