package com.ixsatix.module.ttxs.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

class BaseWebView extends WebView {

    public static final String TAG = "BaseWebView";

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void releaseAllWebViewCallback() {
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(removeQueryStringsWhenICS(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(removeQueryStringsWhenICS(url), additionalHttpHeaders);
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseAllWebViewCallback();
    }

    // Currently returns the URL unchanged.
    private String removeQueryStringsWhenICS(String url) {
        return url;
    }
}
