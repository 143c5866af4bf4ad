package com.ixsatix.webcontainer.activity

import android.view.KeyEvent
import android.view.View

import app.util2.applyNavigationBarBottomInsetPadding
import app.common.toast.ToastUtils

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.ui.ImmersionBarHelper as StatusBarHelper
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.preload.PlusUrlHelper

class WebContainerActivity : BaseWebContainerActivity() {

    private var lastBackPressTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_web_container
    }

    /**
     * Editor URLs always get the fixed light style. Otherwise fitImmersionBar=false gets the white
     * style, and only immersionStatusBar=false changes anything else. Both extras default to true,
     * as in Launcher.start.
     */
    override fun configureImmersionBar(webUrl: String) {
        val fitImmersionBar = intent.getBooleanExtra("fitImmersionBar", true)
        val immersionStatusBar = intent.getBooleanExtra("immersionStatusBar", true)
        if (PlusUrlHelper.instance.isEditorUrl(webUrl)) {
            immersionBar.reset()
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.gray_f1f2f4)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init()
            // Pads the content view by the navigation bar inset so the page is not drawn under it.
            findViewById<View>(android.R.id.content).applyNavigationBarBottomInsetPadding()
        } else if (!fitImmersionBar) {
            immersionBar
                .statusBarDarkFont(false)
                .statusBarColor(android.R.color.white)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
            findViewById<View>(android.R.id.content).applyNavigationBarBottomInsetPadding()
        } else {
            if (!immersionStatusBar) {
                val mImmersionBar = immersionBar
                StatusBarHelper.applyStatusBarStyle(mImmersionBar)
            }
        }
    }

    /**
     * With support_finish_confirm set and no web history, back needs two presses within 2500 ms.
     * Example: a press at t=0 shows the tip, and a press at t=2000 finishes. Because
     * lastBackPressTime starts at 0, the first press always shows the tip. Returning true keeps
     * onBackPressed from running.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (intent.getBooleanExtra("support_finish_confirm", false)) {
            val fragment = getFragment()
            if (fragment != null) {
                val webView = fragment.mWebView
                if (webView != null && !webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastBackPressTime > 2500) {
                        ToastUtils.showResToastIn(IxsatixApplication.getContext(), R.string.app_exit_tip)
                        lastBackPressTime = System.currentTimeMillis()
                    } else {
                        finish()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
