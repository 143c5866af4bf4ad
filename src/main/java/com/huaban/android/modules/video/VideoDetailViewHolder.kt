/*
 * Binds one video pin into a list row, showing either a native player or a web page for the pin's
 * source, plus its title, category, length and uploader. showData drives the flow: bindMedia dims
 * the row and picks the player or the web view from the source address, then bindDetails fills the
 * text and avatar. The player's start and end callbacks toggle row opacity, and readyToPlay is the
 * outside hook that starts playback.
 */
package com.huaban.android.modules.video

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.util.webview.WebViewSafety
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.largeOrAnimateUrl
import com.huaban.android.extensions.toVideoLegnth
import com.huaban.android.modules.common.WebViewActivity
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.vendors.loadUrl
import com.umeng.analytics.MobclickAgent

class VideoDetailViewHolder(val view: View, val fragmentContext: BaseFragment) : RecyclerView.ViewHolder(view) {
    /**
     * Row opacity while no video plays; bindMedia applies it first, and the end-of-play callback
     * restores it.
     */
    private val dimAlpha = 0.2f

    private val player: HBJZVideoPlayerStandard = itemView.findViewById(R.id.mVideoFragmentPlayer)
    private val webView: WebView = itemView.findViewById(R.id.mVideoFragmentWebView)
    private val titleView: TextView = itemView.findViewById(R.id.mVideoFragmentTitle)
    private val categoryView: TextView = itemView.findViewById(R.id.mVideoFragmentCategory)
    private val avatarView: SimpleDraweeView = itemView.findViewById(R.id.mVideoFragmentAvatar)
    private val usernameView: TextView = itemView.findViewById(R.id.mVideoFragmentUsername)
    private val userContainer: LinearLayout = itemView.findViewById(R.id.mVideoFragmentUserContainer)

    private fun setupPlayer(pin: HBPin) {
        player.setUp(pin.origSource, 0)
        player.backClickedListener = {
            fragmentContext.pop()
        }

        // The thumbnail uses the pin file's large or animated image, so the row shows a still
        // frame before playback.
        loadUrl(player.thumb, pin.file.largeOrAnimateUrl())
        player.startPlayListener = {
            itemView.alpha = 1.0f
        }
        player.endPlayListener = {
            itemView.alpha = dimAlpha
        }
        adjustPlayerHeight(player)
    }

    private fun bindDetails(pin: HBPin) {
        val videoLength = pin.extra.videoLength

        // A missing length falls back to the literal unknown text, so the category line still has
        // both parts around the bar.
        val length = videoLength?.let {
            it.toVideoLegnth()
        } ?: "未知"

        titleView.text = pin.rawText
        categoryView.text = "#${pin.extra.originVideoCategory} | $length"

        loadUrl(avatarView, pin.user.avatar.avatarSmallUrl())
        usernameView.text = pin.user.username

        // Tapping the uploader block logs an analytics event, then opens the pin's link in the
        // in-app web activity.
        userContainer.setOnClickListener {
            MobclickAgent.onEvent(fragmentContext.context, UmengEvent.VIDEO_DETAIL_SOURCE)
            WebViewActivity.start(fragmentContext.context, pin.link)
        }
    }

    private fun bindMedia(pin: HBPin) {
        itemView.alpha = dimAlpha
        player.pin = pin

        val origSource = pin.origSource
        // Any source containing "mp4" anywhere, not just as an extension, goes to the native
        // player; everything else loads as a web page.
        val mp4 = origSource.contains("mp4")
        if (mp4) {
            player.visibility = View.VISIBLE
            webView.visibility = View.GONE
            setupPlayer(pin)
        } else {
            player.visibility = View.GONE
            webView.visibility = View.VISIBLE
            loadWebPage(pin)
        }
    }

    private fun loadWebPage(pin: HBPin) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Every navigation stays inside this web view by loading it here and returning true; a
            // null URL is still reported as handled, so nothing loads.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    webView.loadUrl(it)
                }
                return true
            }
        }
        webView.webChromeClient = VideoDetailWebChromeClient()

        // 移除js interface漏洞
        WebViewSafety.removeUnSafeInterface(webView)

        webView.loadUrl(pin.origSource)
    }

    private fun adjustPlayerHeight(standard: HBJZVideoPlayerStandard) {
        val layoutParams = standard.layoutParams
        // Height is the screen width divided by 16/9; a 1080 px wide screen gives 607.5, truncated
        // to 607.
        layoutParams.height = (fragmentContext.requireContext().resources.displayMetrics.widthPixels / (16.0 / 9.0)).toInt()
        standard.layoutParams = layoutParams
    }

    /**
     * setUp is called only in the mp4 branch of bindMedia, so on web-page rows the player is not
     * set up for the current pin.
     */
    fun readyToPlay() {
        player.startVideo()
    }

    fun showData(video: HBPin) {
        bindMedia(video)
        bindDetails(video)
    }

    class VideoDetailWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }
}
