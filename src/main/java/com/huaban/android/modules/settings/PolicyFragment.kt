/*
 * Shows the privacy policy by loading the fixed URL into the layout's WebView once the view is
 * created.
 */
package com.huaban.android.modules.settings

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.huaban.android.R
import com.huaban.android.base.BaseFragment

class PolicyFragment : BaseFragment() {

    companion object {
        const val URL = "https://design-gallery.example/pages/privacy-policy"
        fun newInstance(): PolicyFragment {
            return PolicyFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_policy


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = requireView().findViewById<WebView>(R.id.mWebView)
        // Because loading happens in onViewCreated, each recreated view loads the page again.
        webView.loadUrl(URL)
    }
}
