package com.huaban.android.activity

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.huaban.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.startApp

/**
 * The oldest app's promotion page, opened from the running app: the page of the install channel,
 * loaded on the UI thread as the device's WebView needs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UiThreadWebView::class])
class PromotionActivityTest {

    @Test
    fun promotionPageLoadsTheChannelsPage() {
        PromotionActivity.show(startApp())
        val screen = Robolectric.buildActivity(PromotionActivity::class.java, nextStartedActivity()).setup().get()
        assertEquals("精品推荐", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        val web = shadowOf(screen.findViewById<WebView>(R.id.webview))
        val deadline = System.currentTimeMillis() + 10_000
        while (web.lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // No channel in the manifest: the default channel's page.
        assertEquals("http://yingyong.koudaibao.com?token=YOUR_PROMOTION_TOKEN_11", web.lastLoadedUrl)
    }
}
