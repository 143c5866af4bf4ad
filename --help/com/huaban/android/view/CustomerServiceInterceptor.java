package com.huaban.android.view;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ixsatix.webcontainer.preload.GDWebViewClient;
import com.ixsatix.webcontainer.view.GDWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;


import flutter.bridge.FlutterBridge;

/**
 * 客服链接拦截 WebViewClient，检查到特定 url 时跳转客服页面
 */
final class CustomerServiceInterceptor extends GDWebViewClient {

    private final String urlPattern;

    /**
     * True from the moment a route push is posted until it fails to start or its callback returns.
     */
    private boolean pending;

    public CustomerServiceInterceptor(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    /**
     * Static so CustomerServiceCallback can reset the private flag from outside.
     */
    public static final void setPending(CustomerServiceInterceptor interceptor, boolean pending) {
        interceptor.pending = pending;
    }

    /**
     * Returns true on any match, even while a push is pending, so the matching URL never loads.
     */
    private boolean handleUrl(WebView webView, String url, boolean isForMainFrame) {
        GDWebView gdWebView = (webView instanceof GDWebView) ? (GDWebView) webView : null;
        // WebViews that are not GDWebView are never intercepted.
        if (gdWebView == null) {
            return false;
        }

        boolean isMatch = HelpCenterUrlChecker.INSTANCE.isWebPluginAllowed(
            this.urlPattern,
            gdWebView.getUrl(),
            url,
            isForMainFrame
        );

        if (!isMatch) {
            return false;
        }

        // Only the first match posts; later matches are swallowed until the flag is cleared.
        if (!pending) {
            pending = true;
            // Posted to the view's queue instead of running inside the URL-loading callback.
            gdWebView.post(() -> openCustomerService(gdWebView, this));
        }

        return true;
    }

    private static void openCustomerService(GDWebView gdWebView, CustomerServiceInterceptor interceptor) {
        Fragment fragment = gdWebView.getFragment();
        // Skips the push when there is no resumed fragment and resets the flag so a later match
        // can retry.
        if (fragment == null || !fragment.isResumed()) {
            interceptor.pending = false;
            return;
        }

        FlutterBridge.Companion.getInstance().invokeFlutterMethod(
            "route/pushRoute",
            java.util.Collections.singletonMap("url", "ttxs://url/msg-v2/customer-service.html"),
            new CustomerServiceCallback(interceptor)
        );
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri requestUri;
        // A null request or URI yields a null url, which is passed to the matcher unchanged.
        String url = webResourceRequest != null && (requestUri = webResourceRequest.getUrl()) != null
            ? requestUri.toString()
            : null;
        boolean isForMainFrame = webResourceRequest != null && webResourceRequest.isForMainFrame();

        if (handleUrl(webView, url, isForMainFrame)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
