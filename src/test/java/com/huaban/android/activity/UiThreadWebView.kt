package com.huaban.android.activity

import android.os.Looper
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView with the device's rule that its own shadow leaves out: a load called off
 * the UI thread throws, so the page never loads. It also keeps the last post, which its shadow drops.
 */
@Implements(WebView::class)
class UiThreadWebView : ShadowWebView() {

    /** The address and form of the last post; a post loads its address as a load does. */
    var posted: Pair<String, String>? = null
        private set

    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        loadUrl(url)
        posted = url to String(postData)
    }

    /** The last post, once one came within 10 s while the main looper runs. */
    fun awaitPost(): Pair<String, String>? {
        val deadline = System.currentTimeMillis() + 10_000
        while (posted == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return posted
    }

    @Implementation
    override fun loadUrl(url: String?) {
        check(Looper.myLooper() == Looper.getMainLooper()) { "A WebView method was called on thread '${Thread.currentThread().name}'" }
        super.loadUrl(url)
    }
}
