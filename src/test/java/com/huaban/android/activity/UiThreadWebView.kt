package com.huaban.android.activity

import android.os.Looper
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView with the device's rule that its own shadow leaves out: a load called off
 * the UI thread throws, so the page never loads.
 */
@Implements(WebView::class)
class UiThreadWebView : ShadowWebView() {

    @Implementation
    override fun loadUrl(url: String?) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "A WebView method was called on thread '${Thread.currentThread().name}'" }
        super.loadUrl(url)
    }
}
