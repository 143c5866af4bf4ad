package com.ixsatix.app.platform.shadow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;
import com.ixsatix.shadowinterface.listener.IxsatixCommonListener;
import com.ixsatix.shadowinterface.model.DataStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host app as a container of the modules: its name, watermarks, life-cycle notices, third-party
 * sign-in and the pages it owns. Implemented by the app, looked up through
 * ShadowManager.getContainerBridge().
 */
@ShadowInterface("Container")
public interface Container {

    /** Result of {@link #thirdAuth}: a map of the granted ids, or an error code and message. */
    interface CallbackInterface {
        void onCallbackSuccess(Map<String, Object> result);

        void onCallbackFailure(int code, String msg);
    }

    Bitmap getFullscreenWatermarkBitmap();

    int getTemplateFullscreenWatermark();

    String getMaterialsWatermarkRes();

    float getLogoSize();

    int getSmallLogoResId();

    float[] getLogoPosition();

    void onAppStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onKill(Context context);

    void onLogin();

    void onLogout();

    boolean isI18n();

    String getUserAgentAppName();

    String getAppName();

    void onRemoveLogo(Activity activity, int from, String templateId, ArrayList<String> materialIds,
                      IxsatixCommonListener<Boolean> listener);

    Locale handleLocale();

    boolean hideMarkQrCodeFunction();

    ArrayList<String> socialShareHashTags();

    boolean isFree(String templateId);

    boolean isFilterPrice();

    boolean isJigsawBuy(int jigsawId);

    void addJigsawBuyRecord(String ids);

    boolean isTemLogoBuy(int id);

    boolean isNeedRiskTip();

    DataStatus getNewDataStatus();

    void thirdAuth(int type, CallbackInterface callbackInterface);

    boolean isApiDebugMode();

    void openDebugPage(Context context);

    /** Opens an address that no route handles, in the app's safe web page. */
    void openSafetyPage(Context context, String url);

    /** WeChat is installed, so WeChat sign-in and sharing can be offered. */
    boolean isInstallWeChat();

    /** Hosts whose http(s) addresses are routed by path instead of opened whole. */
    List<String> getDomainWhiteList();

    /** Reports an analytics event with its properties to the app's statistics service. */
    void reportUmeng(String event, Map<String, Object> properties);
}
