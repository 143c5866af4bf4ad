/*
 * A fragment that shows the user agreement: once its view is created, it loads a fixed page
 * address into the WebView from its layout.
 */
package com.huaban.android.modules.settings

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.huaban.android.R
import com.huaban.android.base.BaseFragment

class UserAgreementFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.activity_policy

    companion object {
        const val URL = "https://app.example/pages/user-policy"

        fun newInstance(): UserAgreementFragment {
            return UserAgreementFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page loads on every view creation, so a recreated view loads the page again.
        requireView().findViewById<WebView>(R.id.mWebView).loadUrl(URL)

    }

}
