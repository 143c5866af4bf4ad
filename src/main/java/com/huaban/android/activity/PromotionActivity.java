/*
 * Shows a promotion page in a WebView, choosing the address from the distribution channel in the
 * app's manifest meta-data. onCreate sets up the view and reads the channel name, falling back to
 * the default entry when the value is missing or empty. It maps that name to a URL through the
 * Channel enum. It then hands the URL to WebViewTask, which loads it in the task's post-execute
 * step.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.kit.SimpleAsyncTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.view_webview)
public class PromotionActivity extends BottomInHBActivity {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.webview)
    WebView mWebView;
    @InjectView(R.id.btn_left)
    Button mBtnBack;

    /**
     * Opens the screen through animShow, which BottomInHBActivity provides.
     */
    public static void show(Context ctx) {
        Intent i = new Intent(ctx, PromotionActivity.class);
        animShow(ctx, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvTitle.setText(getString(R.string.promotion_title));
        // JavaScript is turned on, while zoom and its built-in controls are turned off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // The loading overlay is hidden at once, and nothing in this class shows it again while
        // the page loads.
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        mBtnBack.setOnClickListener(mFinishListener);
        // A null or empty meta-data value and a NameNotFoundException both end at the default
        // channel name, so convertChannelToURL never receives null from here.
        String channel = null;
        try {
            channel = getAppContext().readMetaData("UMENG_CHANNEL");
            if (channel == null || channel.equals("")) {
                channel = Channel.defautl.mChannel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = Channel.defautl.mChannel;
        }
        // Example: channel "360" resolves to the c360 URL, and an unlisted name such as "other"
        // resolves to the defautl URL.
        String url = Channel.convertChannelToURL(channel);
        new WebViewTask().execute(url);
    }

    /**
     * Only the first parameter is used, loaded on the UI thread that the WebView takes calls on.
     * Any exception from the load is printed and then ignored.
     */
    private class WebViewTask extends SimpleAsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Passes the first URL through unchanged so onPostExecute receives it.
            return params[0];
        }

        @Override
        protected void onPostExecute(String url) {
            try {
                mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each constant pairs a channel name with its promotion URL, and defautl supplies the fallback
     * for names that match nothing.
     */
    private enum Channel {
        assistant("91assistant", "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_1"), hiapk(
                "hiapk", "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_1"), c360("360",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_2"), wandoujia("wandoujia",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_3"), tencent("tencent",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_4"), xiaomi("xiaomi",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_5"), anzhi("anzhi",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_6"), appchina("appchina",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_7"), eoemarket("eoemarket",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_8"), ndoua("nduoa",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_9"), uc("uc",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_10"), defautl("default",
                "http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_11");

        public String mChannel;
        public String mUrl;

        Channel(String channel, String url) {
            this.mChannel = channel;
            this.mUrl = url;
        }

        /**
         * Scans the constants in declaration order and compares ss with each mChannel, not with
         * the constant's name, so ndoua matches "nduoa". The first match wins, and an unmatched
         * input returns defautl.mUrl. ss must not be null, or equals throws.
         */
        public static String convertChannelToURL(String ss) {
            String url = defautl.mUrl;
            for (Channel item : Channel.values()) {
                if (ss.equals(item.mChannel)) {
                    url = item.mUrl;
                    return url;
                }
            }
            return url;
        }
    }
}
