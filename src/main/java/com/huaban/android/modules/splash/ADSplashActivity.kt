/*
 * Shows a full-screen splash ad and closes itself when the ad ends, without opening another
 * screen. onCreate lays the window out edge to edge and calls showSplashAd. showSplashAd builds an
 * AdPopupWindow over adContainer and asks AdSdk for an adapter. That adapter is kept only after
 * its init callback runs; it then either requests permissions, with onRequestPermissionsResult
 * loading the ad afterwards, or loads at once. Skip, empty, failure and close events all lead to
 * finishSplash, but a close that comes while paused waits for onResume.
 */
package com.huaban.android.modules.splash

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.huaban.android.R
import com.huaban.android.ad.ADPosition
import com.huaban.android.ad.AdAdapter
import com.huaban.android.ad.AdConstant
import com.huaban.android.ad.AdListener2
import com.huaban.android.ad.AdLog
import com.huaban.android.ad.AdPopupWindow
import com.huaban.android.ad.AdSdk
import com.huaban.android.common.Models.HBAD
import com.huaban.android.managers.SessionManager
import com.huaban.android.util.ScreenUtils

class ADSplashActivity : AppCompatActivity() {
    /**
     * Set in onPause and cleared at the end of onResume, so onAdClose can tell that the activity
     * is not in the foreground.
     */
    private var paused = false
    private var adapter: AdAdapter? = null
    /**
     * Records that the ad closed, so onResume can finish a splash whose close event arrived while
     * paused.
     */
    private var adClosed = false

    private fun showSplashAd() {

        val widthDp = ScreenUtils.getScreenWidthDip(this)
        // Height is the real screen height less 100, so 2340 gives 2240.
        val heightDp = ScreenUtils.getRealScreenHeight(this) - 100
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        val popupWindow = AdPopupWindow(this,
                adContainer,
            ADPosition.Splash, AdConstant.POSITION_ID_SPLASH,
                object: AdListener2 {
                    override fun onADTick(tick: Long) {

                    }

                    override fun onAdClick(ad: HBAD) {

                    }

                    override fun onAdExpose(ad: HBAD) {
                    }

                    override fun onAdClose(ad: HBAD) {
                        adClosed = true
                        // While paused, finishing waits for onResume, which then sees both paused
                        // and adClosed true.
                        if (!paused) {
                            finishSplash()
                        }
                    }

                    override fun onAdReceive(ad: HBAD) {

                    }

                    override fun onAdSkip(ad: HBAD) {
                        finishSplash()
                    }

                    override fun onAdEmpty() {
                        finishSplash()
                    }

                    override fun onAdFailed(exception: Exception) {
                        finishSplash()
                    }
                })

        popupWindow.setWidth(widthDp)
        popupWindow.setHeight(heightDp)
        // A null adapter finishes the splash, and the let below is then skipped.
        AdSdk.create(popupWindow) { createdAdapter: AdAdapter? ->
            if (createdAdapter == null) {
                Log.w("AdSdk", "adapter null")
                finishSplash()
            }
            createdAdapter?.let {
                it.init({
                    if (it.needRequestPermissions()) {
                        AdLog.adsLog("adapter requestPermissions")
                        it.requestPermissions()
                    } else {
                        AdLog.adsLog("adapter loadAd")
                        it.loadAd()
                    }
                    // adapter is assigned only here, so until init completes onDestroy and
                    // onRequestPermissionsResult find it null and do nothing.
                    adapter = it
                })
            }
        }
    }

    private fun finishSplash() {
        SessionManager.Instance.reset()
        val adContainer = findViewById<FrameLayout>(R.id.rootView)
        adContainer.removeAllViews()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exsplash)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE //全屏布局，内容延伸到状态栏下方
        showSplashAd()
    }

    /**
     * Not calling super swallows the back key, so the ad cannot be left this way.
     */
    override fun onBackPressed() {
        //不支持用户跳过
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.release()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // paused is tested before it is cleared, so only a resume that follows a pause can finish
        // here.
        if (paused && adClosed) {
            finishSplash()
        }
        paused = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (AdConstant.PERMISSION_REQUEST_CODE == requestCode) {
            // Loads the ad whatever grantResults holds, once the adapter's own permission request
            // returns.
            adapter?.loadAd()
        }
    }
}
