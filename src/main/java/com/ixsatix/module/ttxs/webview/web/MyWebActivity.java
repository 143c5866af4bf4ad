/*
 * Hosts a web page in a single fragment. It is launched through static helpers that pack the URL
 * and display flags into Intent extras. onCreate reads those extras, finishes at once if the URL
 * is empty, locks or frees the orientation, and picks a plain or title-bar fragment; it attaches
 * that fragment only on a fresh start and otherwise reuses the one the FragmentManager restored.
 * Back presses go to the fragment while its page can go back, and activity results go to the
 * fragment and the photo template bridge. The URL also feeds the analytics properties and selects
 * the status bar styling.
 */
package com.ixsatix.module.ttxs.webview.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixsatix.analytics.android.sdk.ScreenAutoTracker;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.ui.ImmersionBarHelper;
import com.ixsatix.foundations.sdk.core.SystemUtils;
import com.ixsatix.module.ttxs.webview.web.webfragment.MyWebFragment;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.webview.R;
import com.gyf.immersionbar.ImmersionBar;

import analytics.WebAnalyticsUtils;
import webpage.WebPageSetup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description
 * 第三方网页加载界面
 **/
public class MyWebActivity extends IxsatixActivity implements ScreenAutoTracker {

    /**
     * On recreation this is swapped for the restored instance, so back presses and results reach
     * the fragment that is actually on screen.
     */
    private MyWebFragment webFragment;
    private String title;
    private boolean showTitle;
    private boolean showShare;
    private boolean loginAutoRefresh;
    private boolean sensorOrientation;
    private boolean fitImmersionBar = true;
    private String webUrl;

    /**
     * 第三方网页加载
     *
     * @param context  activity上下文
     * @param webUrl web的地址
     */
    public static void startWebPage(Context context, String webUrl) {
        // Delegates with rotation off, so the screen stays locked to the orientation it had when
        // the page opened.
        startWebPageOriented(context, webUrl, false);
    }

    /**
     * 有标题栏的第三方网页加载
     *
     * @param context   activity上下文
     * @param title     web的标题
     * @param webUrl    web的地址
     * @param showTitle true显示标题栏，false不显示
     */
    public static void startWebPageWithTitle(Context context, String webUrl, String title, boolean showTitle) {
        // A non-Activity context is replaced by the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity outside any task.
        context = (context instanceof Activity) ? context : IxsatixApplication.getAppContext();
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("show_title", showTitle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IxsatixApplication.getAppContext().startActivity(intent);
        } else
            context.startActivity(intent);
    }

    //可显示分享按钮
    public static void startWebPageWithShare(Context context, String webUrl, String title, boolean showTitle, boolean showShare) {
        // Turns login auto refresh and the immersion status bar flag on.
        startWebPageFull(context, webUrl, title, showTitle, showShare, true, true);
    }

    public static void startWebPageFull(Context context, String webUrl, String title, boolean showTitle, boolean showShare, boolean loginAutoRefresh, boolean immersionStatusBar) {
        context = (context instanceof Activity) ? context : IxsatixApplication.getAppContext();
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("show_title", showTitle);
        intent.putExtra("show_share", showShare);
        intent.putExtra("login_auto_refresh", loginAutoRefresh);
        // onCreate reads this as hidStatusBar; with fitImmersionBar left at its default, passing
        // false applies the shared status bar style.
        intent.putExtra("immersionStatusBar", immersionStatusBar);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IxsatixApplication.getAppContext().startActivity(intent);
        } else
            context.startActivity(intent);
    }

    /**
     * 带横竖屏能力的第三方网页加载
     * @param context 上下文
     * @param webUrl 第三方网页地址
     * @param isLandscapeRotation true表示不固定屏幕方向，false表示按设备固定方向
     */
    public static void startWebPageOriented(Context context, String webUrl, boolean isLandscapeRotation) {
        context = (context instanceof Activity) ? context : IxsatixApplication.getAppContext();
        // The title bar is shown only for policy pages: a URL ending in privacy.html or containing
        // service.html gives true, and any other URL or null gives false.
        boolean showTitle = (webUrl != null && (webUrl.endsWith("privacy.html") || webUrl.contains("service.html")));
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("show_title", showTitle);
        // Sharing is turned off explicitly because onCreate defaults show_share to true.
        intent.putExtra("show_share", false);
        intent.putExtra("sensor_orientation", isLandscapeRotation);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IxsatixApplication.getAppContext().startActivity(intent);
        } else
            context.startActivity(intent);
    }

    /**
     * activity外部的startActivity
     * @param webUrl 第三方网页地址
     * @param title 标题
     */
    public static void startWebPageFromService(String webUrl, String title){
        // Always uses the application context with NEW_TASK, so it works from a service; no
        // show_title extra is set, so onCreate defaults the title to hidden.
        Intent intent = new Intent(IxsatixApplication.getAppContext(), MyWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("title", title);
        IxsatixApplication.getAppContext().startActivity(intent);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Properties are derived from the URL, which stays null until onCreate reads it.
        return WebAnalyticsUtils.handleAnalyticsWebUrl(webUrl);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment receives the result first, then the photo template bridge gets it together
        // with this activity.
        webFragment.onActivityResult(requestCode, resultCode, data);
        ShadowManager.getPhotoTemplateBridge().onActivityResultForPhotoTemplateFragment(this, requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only when the page cannot go back does the activity
        // close.
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        webUrl = intent.getStringExtra("web_url");
        showTitle = intent.getBooleanExtra("show_title", false);
        showShare = intent.getBooleanExtra("show_share", true);
        loginAutoRefresh = intent.getBooleanExtra("login_auto_refresh", true);
        sensorOrientation = intent.getBooleanExtra("sensor_orientation", false);
        fitImmersionBar = intent.getBooleanExtra("fitImmersionBar", true);
        // Missing extras fall back to defaults: share, login auto refresh, fitImmersionBar and
        // immersionStatusBar are on, while title and sensor rotation are off.
        boolean hidStatusBar = intent.getBooleanExtra("immersionStatusBar", true);

        // An empty or missing URL ends the activity before any layout or fragment is created.
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        if (!sensorOrientation) {
            // Without sensor rotation the orientation is locked to the current one: landscape
            // stays landscape and anything else becomes portrait.
            this.setRequestedOrientation(SystemUtils.isLandscape(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_my_web);
        WebPageSetup.apply(this);
        // The ARG_IS_TITLEBAR_WEB extra selects TitlebarWebfragment, which receives only the URL,
        // the title and the title flag, not the share or login refresh flags.
        if (intent.getBooleanExtra("ARG_IS_TITLEBAR_WEB", false)) {
            this.webFragment = TitlebarWebfragment.newInstance(webUrl, title, showTitle);
        } else {
            this.webFragment = MyWebFragment.newInstance(webUrl, title, showTitle, showShare, loginAutoRefresh);
        }

        // The fragment is attached only on a fresh start. After recreation the manager has already
        // restored one, and replacing it would throw away that instance and its state, so the
        // newly built fragment is dropped in favour of the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, webFragment)
                    .commit();
        } else {
            Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
            if (restored instanceof MyWebFragment) {
                this.webFragment = (MyWebFragment) restored;
            }
        }
        if (!fitImmersionBar) {
            // When fitImmersionBar is false: black status bar with light icons, fitted to system
            // windows. With gesture navigation the navigation bar becomes transparent; otherwise
            // it is black with light icons.
            getImmersionBar().statusBarDarkFont(false).statusBarColor(android.R.color.black).fitsSystemWindows(true);
            if (ImmersionBar.isGesture(IxsatixApplication.getAppContext())) {
                getImmersionBar().transparentNavigationBar();
            } else {
                getImmersionBar().navigationBarColor(android.R.color.black).navigationBarDarkIcon(false);
            }
            getImmersionBar().init();
        } else if (webUrl.contains("member.html") || webUrl.contains("vip-help.html") || webUrl.contains("help-center-full.html")|| webUrl.contains("coins-full.html") || !hidStatusBar) {
            // Otherwise the shared status bar style applies only to membership, help and coin
            // pages matched by URL substring, or when immersionStatusBar was passed as false.
            ImmersionBarHelper.applyStatusBarStyle(getImmersionBar());
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout is set in onCreate with setContentView, so no id is returned here.
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }
}
