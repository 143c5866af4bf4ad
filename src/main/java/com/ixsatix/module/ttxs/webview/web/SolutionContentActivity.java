/*
 * A leaner web host: it reads the URL, title and display flags from the Intent, attaches a plain
 * or title-bar web fragment on a fresh start and reuses the restored fragment after recreation.
 * Back presses and activity results go to that fragment, and closing plays a custom transition.
 */
package com.ixsatix.module.ttxs.webview.web;

import android.content.Intent;
import android.os.Bundle;

import com.ixsatix.analytics.android.sdk.ScreenAutoTracker;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.module.ttxs.webview.web.webfragment.MyWebFragment;
import com.ixsatix.webview.R;

import analytics.WebAnalyticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的方案内容界面
 */
public class SolutionContentActivity extends IxsatixActivity implements ScreenAutoTracker {
    private MyWebFragment webFragment;
    private String title;
    private boolean showTitle;
    private boolean showShare;
    private boolean fitImmersionBar = true;

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish(), so every close path, including the back press that
        // reaches super.onBackPressed, uses these animations.
        overridePendingTransition(R.anim.activity_enter_no,R.anim.activity_enter_up);
    }

    private String webUrl;

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Analytics properties are derived from the page URL read in onCreate.
        return WebAnalyticsUtils.handleAnalyticsWebUrl(webUrl);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        webUrl = intent.getStringExtra("web_url");
        showTitle = intent.getBooleanExtra("show_title", false);
        showShare = intent.getBooleanExtra("show_share", true);
        fitImmersionBar = intent.getBooleanExtra("fitImmersionBar", true);
        if (intent.getBooleanExtra("ARG_IS_TITLEBAR_WEB", false)) {
            this.webFragment = TitlebarWebfragment.newInstance(webUrl, title, showTitle);
        } else {
            // Uses the four-argument factory, which takes no login refresh flag.
            this.webFragment = MyWebFragment.newInstance(webUrl, title, showTitle, showShare);
        }

        // Attaches the fragment only on a fresh start; after recreation the restored fragment is
        // kept so results and back presses reach it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, webFragment)
                    .commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyWebFragment) {
            this.webFragment = (MyWebFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (!fitImmersionBar) {
            // Only the fitImmersionBar=false case changes the status bar: black with light icons,
            // fitted to system windows.
            getImmersionBar().statusBarDarkFont(false).statusBarColor(android.R.color.black).fitsSystemWindows(true).init();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


}
