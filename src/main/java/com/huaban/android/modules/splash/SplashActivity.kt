/*
 * Makes app start wait for privacy consent, then shows a splash ad and hands off to MainActivity.
 * onCreate sets an edge-to-edge window and calls showAgreementOrInit, which reads the stored
 * consent flag. Without the flag, a consent dialog appears. Agreeing stores the flag, runs the
 * post-consent initializer and goes straight to MainActivity with no ad; declining opens a second
 * dialog whose decline finishes the activity. With consent already stored, showSplashAd
 * initializes ads and runs the adapter, pause and close handling, and every ad outcome ends in
 * finishToMain.
 */
package com.huaban.android.modules.splash

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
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
import com.huaban.android.managers.AgreementInitializer
import com.huaban.android.managers.SessionManager
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.settings.PolicyActivity
import com.huaban.android.modules.settings.UserAgreementActivity
import com.huaban.android.tracking.AnalyticsTracker
import com.huaban.android.util.ScreenUtils
import com.huaban.android.vendors.PreferenceUtil
import com.huaban.android.views.MyClickableSpan

class SplashActivity : AppCompatActivity() {
    /**
     * Set by onPause and cleared at the end of onResume; an ad close seen while this is true is
     * deferred.
     */
    private var paused = false
    private var adapter: AdAdapter? = null
    /**
     * Lets onResume go on to the main screen when the ad closed while the activity was paused.
     */
    private var adClosed = false

    /**
     * 用户同意后再初始化，并跳转首页
     */
    private fun initSdkAfterConsent() {
        // Called from both agree buttons; the initializer runs before finishToMain, so
        // MainActivity starts after it.
        AgreementInitializer.initAfterUserAccept(application)
        finishToMain()
    }

    /**
     * 已同意过则直接显示开屏广告；未同意则弹出隐私协议/用户协议，同意后再初始化
     */
    private fun showAgreementOrInit() {
        val preferenceUtil = PreferenceUtil(this)
        // The flag defaults to false, so a first launch or cleared preferences shows the dialog.
        if (!preferenceUtil.getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)) {
            val dialog = AlertDialog.Builder(this).create()
            // Back and outside touches cannot close the dialog, so only the two buttons dismiss
            // it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The custom view is put on the window after show(), replacing the layout AlertDialog
            // installs when it is first shown.
            dialog.show()
            val view = layoutInflater.inflate(R.layout.dialog_agreement, null)
            val tvTip1 = view.findViewById<TextView>(R.id.tv_tip1)
            val builder = SpannableStringBuilder()
            builder.append(resources.getString(R.string.agreement_tip1))
            // Offsets 33 to 41 and 41 to 49 are character indices into agreement_tip1 and must
            // match that text; each of these two adjacent 8-character ranges opens a document
            // screen.
            builder.setSpan(
                object : MyClickableSpan() {
                    override fun onClick(widget: View) {
                        UserAgreementActivity.start(this@SplashActivity)
                    }
                },
                33, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                object : MyClickableSpan() {
                    override fun onClick(widget: View) {
                        PolicyActivity.start(this@SplashActivity)
                    }
                },
                41, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The colour spans cover the same ranges as the clickable spans, so the tappable text
            // is marked.
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.agree_click)),
                33, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.agree_click)),
                41, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LinkMovementMethod is needed for the ClickableSpan onClick handlers to receive taps.
            tvTip1.movementMethod = LinkMovementMethod.getInstance()
            tvTip1.text = builder
            view.findViewById<View>(R.id.tv_agree).setOnClickListener {
                onAgreeClicked(this@SplashActivity, dialog, it)
            }
            view.findViewById<View>(R.id.tv_disagree).setOnClickListener {
                onDisagreeClicked(dialog, this@SplashActivity, it)
            }
            dialog.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setGravity(Gravity.CENTER)
                it.setContentView(view)
            }
        } else {
            showSplashAd()
        }
    }

    private fun onAgreeClicked(activity: SplashActivity, dialog: AlertDialog, v: View) {
        val preferenceUtil = PreferenceUtil(activity)
        // The flag is stored first so that later launches skip the dialog and go to showSplashAd.
        preferenceUtil.set(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, true)
        activity.initSdkAfterConsent()
        // dismiss runs after initSdkAfterConsent has already started MainActivity and called
        // finish.
        dialog.dismiss()
    }

    private fun onDisagreeClicked(dialog: AlertDialog, activity: SplashActivity, v: View) {
        dialog.dismiss()
        // Declining the first dialog does not exit; it opens a second dialog with the same two
        // choices.
        activity.showConfirmAgreementDialog()
    }

    private fun showSplashAd() {
        // Ad initialization happens only on this path, where consent was already stored.
        AgreementInitializer.initAdAll(application)

        val widthDp = ScreenUtils.getScreenWidthDip(this)
        // Height is the real screen height less 100, e.g. 2340 gives 2240.
        val heightDp = ScreenUtils.getRealScreenHeight(this) - 100

        Log.d("AdSdk","widthDp: $widthDp ,heightDp: ${heightDp}, dpi=${Resources.getSystem().displayMetrics.density}")
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        val popupWindow = AdPopupWindow(this,
            adContainer,
            ADPosition.Splash, AdConstant.POSITION_ID_SPLASH,
            object : AdListener2 {
                override fun onADTick(tick: Long) {
                }

                override fun onAdClick(ad: HBAD) {
                    val aId = ad.material.id.toString()
                    val posi = ad.promotion.name
                    // Reports the click with the ad's material id and promotion name, tagged with
                    // the page and source labels shown.
                    AnalyticsTracker.trackResourceLocationClicked("开屏页", "资源位", aId, posi, "1", "sdk")
                }

                override fun onAdExpose(ad: HBAD) {
                    val aId = ad.material.id.toString()
                    val posi = ad.promotion.name
                    // Same fields as the click report, sent when the ad is exposed.
                    AnalyticsTracker.trackResourceLocationExposed("开屏页", "资源位", aId, posi, "1", "sdk")
                }

                override fun onAdClose(ad: HBAD) {
                    adClosed = true
                    // While paused, navigation waits for onResume, which sees both adClosed and
                    // paused true.
                    if (!paused) {
                        finishToMain()
                    }
                }

                override fun onAdReceive(ad: HBAD) {
                }

                override fun onAdSkip(ad: HBAD) {
                    finishToMain()
                }

                override fun onAdEmpty() {
                    finishToMain()
                }

                override fun onAdFailed(exception: Exception) {
                    finishToMain()
                }
            })

        popupWindow.setWidth(widthDp)
        popupWindow.setHeight(heightDp)
        // A null adapter goes straight to MainActivity, and the let below is then skipped.
        AdSdk.create(popupWindow) { createdAdapter: AdAdapter? ->
            if (createdAdapter == null) {
                finishToMain()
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
                    // adapter is set only here, so before init completes onDestroy and the
                    // permission callback do nothing.
                    adapter = it
                })
            }
        }
    }

    private fun finishToMain() {
        SessionManager.Instance.reset()
        // The ad container is emptied before leaving, detaching any ad views.
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        adContainer.removeAllViews()
        val intent = Intent(this, MainActivity::class.java)
        // Forwards routerPortal from the launching intent when present; without it, MainActivity
        // gets a plain intent.
        this.intent?.let {
            val path = it.getStringExtra("routerPortal")
            if (path != null) {
                intent.putExtra("routerPortal", path)
            }
        }
        startActivity(intent)
        finish()
    }

    private fun showConfirmAgreementDialog() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val view = layoutInflater.inflate(R.layout.dialog_agreement_confirm, null)
        val tvTip3 = view.findViewById<TextView>(R.id.tv_tip3)
        val builder = SpannableStringBuilder()
        builder.append(resources.getString(R.string.agreement_tip3))
        // Same scheme as the first dialog, but over agreement_tip3 with offsets 36 to 44 and 44 to
        // 52, which must match that string.
        builder.setSpan(
            object : MyClickableSpan() {
                override fun onClick(widget: View) {
                    UserAgreementActivity.start(this@SplashActivity)
                }
            },
            36, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            object : MyClickableSpan() {
                override fun onClick(widget: View) {
                    PolicyActivity.start(this@SplashActivity)
                }
            },
            44, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.agree_click)),
            36, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.agree_click)),
            44, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTip3.movementMethod = LinkMovementMethod.getInstance()
        tvTip3.text = builder
        view.findViewById<View>(R.id.tv_agree).setOnClickListener {
            onConfirmAgreeClicked(this@SplashActivity, dialog, it)
        }
        view.findViewById<View>(R.id.tv_disagree).setOnClickListener {
            onConfirmDisagreeClicked(dialog, this@SplashActivity, it)
        }
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.CENTER)
            it.setContentView(view)
        }
    }

    private fun onConfirmAgreeClicked(activity: SplashActivity, dialog: AlertDialog, v: View) {
        val preferenceUtil = PreferenceUtil(activity)
        // Agreeing here has the same outcome as agreeing in the first dialog: store the flag,
        // initialize, go to MainActivity.
        preferenceUtil.set(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, true)
        activity.initSdkAfterConsent()
        dialog.dismiss()
    }

    private fun onConfirmDisagreeClicked(dialog: AlertDialog, activity: SplashActivity, v: View) {
        dialog.dismiss()
        //最终未同意则退出应用
        activity.finish()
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
        window.decorView
                .systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE //全屏布局，内容延伸到状态栏下方
        // Every route out of this activity starts from this call.
        showAgreementOrInit()
    }

    /**
     * Not calling super ignores the back key during both consent and the ad.
     */
    override fun onBackPressed() {
        //不支持用户跳过
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter only if its init finished and assigned it.
        adapter?.release()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // paused is checked before it is reset, so this fires only on a resume that follows a
        // pause.
        if (paused && adClosed) {
            finishToMain()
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
            // Loads the ad whatever grantResults holds, once the adapter's permission request
            // returns.
            adapter?.loadAd()
        }
    }

    companion object {
        private const val TRACKING_PAGE_NAME = "开屏页"

        val OPEN_URL_IN_BROWSER: String = "OPEN_URL_IN_BROWSER"
    }
}
