package com.huaban.android.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import com.tencent.smtt.sdk.WebView
import java.util.WeakHashMap

class HuabanHelpCustomerServiceNavigation : FragmentManager.FragmentLifecycleCallbacks() {
    private val webViewClients = WeakHashMap<WebView, CustomerServiceInterceptor>()

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        val web = f as? WebContainerFragment ?: return
        val currentUrl = web.arguments?.getString("web_url")
        if (!HelpCenterUrlChecker.isHelpCenterUrl(currentUrl)) return
        web.mWebView?.let { webView ->
            webView.webViewClient = webViewClients.getOrPut(webView) {
                CustomerServiceInterceptor(currentUrl)
            }
        }
    }
}
