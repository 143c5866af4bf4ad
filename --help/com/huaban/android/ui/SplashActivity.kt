package com.huaban.android.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bridge2.BridgeDispatcher
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.ui.ImmersionBarHelper
import com.huaban.android.R
import com.huaban.android.manager.AppInitializer
import com.huaban.android.manager.PrivacyPolicyHelper
import launch.ActivityCreateHook
import theme.ThemeManager

/**
 * 开屏页
 * 启动入口，未同意隐私政策时弹出协议确认框
 */
class SplashActivity : IxsatixActivity() {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {}

    override fun initStatusBar() {
        setStatusBarDark(false)
        ImmersionBarHelper.applyStatusBarStyle(getImmersionBar())
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ThemeManager.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCreateHook.beforeCreate(this)
        super.onCreate(savedInstanceState)
        // A launcher tap while the app's task already exists puts a new splash on top; finishing
        // it returns to the running screens.
        if (isLaunchedFromLauncher()) {
            finish()
        } else if (!PrivacyPolicyHelper.isAgreed(this)) {
            showAgreementDialog()
        } else {
            navigateToMain()
            // The event is sent as a repeat start because agreement was already stored.
            trackAppStart(isFirstStart = false)
        }
    }

    private fun navigateToMain() {
        // SDK setup happens here rather than earlier so it always follows privacy agreement.
        AppInitializer.initSdks(application)

        BridgeDispatcher.application.postAgreePrivacyPolicyEvent()

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * 判断是否为从桌面入口再次启动（当前页面不是任务栈根部）
     */
    private fun isLaunchedFromLauncher(): Boolean {
        // Not being task root means another activity is already below this one in the task.
        return !isTaskRoot
                && intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action == Intent.ACTION_MAIN
    }

    /**
     * 显示用户协议确认弹窗
     */
    private fun showAgreementDialog() {
        val dialog = AlertDialog.Builder(this).create()
        // Neither back nor an outside touch closes the dialog, so the user must pick agree or
        // disagree.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // show() comes before setContentView on the window, so the custom layout replaces the
        // content AlertDialog builds when shown.
        dialog.show()

        val window = dialog.window
        val view = layoutInflater.inflate(R.layout.dialog_agreement_confirm, null)

        // 设置协议链接
        val tvTip3 = view.findViewById<TextView>(R.id.tv_tip3)
        val ssb = SpannableStringBuilder()

        val tip1 = resources.getString(R.string.agreement_tip1)
        val tip2 = resources.getString(R.string.agreement_tip2)
        val tip3 = resources.getString(R.string.agreement_tip3)

        val fullText = "$tip1\n$tip2\n$tip3"
        ssb.append(fullText)

        // 用户协议链接
        val userTipStart = fullText.indexOf("《花瓣用户协议》")
        // The bracketed title is 8 characters long, so end is start plus 8; the agreement strings
        // must contain both titles.
        val userTipEnd = userTipStart + 8
        // lastIndexOf covers a second mention; with only one mention both spans cover the same
        // range.
        val userTipStart2 = fullText.lastIndexOf("《花瓣用户协议》")
        val userTipEnd2 = userTipStart2 + 8

        // 隐私政策链接
        val policyTipStart = fullText.indexOf("《花瓣隐私政策》")
        val policyTipEnd = policyTipStart + 8
        val policyTipStart2 = fullText.lastIndexOf("《花瓣隐私政策》")
        val policyTipEnd2 = policyTipStart2 + 8

        // 设置用户协议链接
        ssb.setSpan(object : ColoredLinkSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyHelper.openUserPolicy(this@SplashActivity)
            }
        }, userTipStart, userTipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.setSpan(object : ColoredLinkSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyHelper.openUserPolicy(this@SplashActivity)
            }
        }, userTipStart2, userTipEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置隐私政策链接
        ssb.setSpan(object : ColoredLinkSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyHelper.openPrivacyPolicy(this@SplashActivity)
            }
        }, policyTipStart, policyTipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.setSpan(object : ColoredLinkSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyHelper.openPrivacyPolicy(this@SplashActivity)
            }
        }, policyTipStart2, policyTipEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置链接颜色
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.agree_click)),
            userTipStart, userTipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.agree_click)),
            userTipStart2, userTipEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.agree_click)),
            policyTipStart, policyTipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.agree_click)),
            policyTipStart2, policyTipEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tvTip3.movementMethod = LinkMovementMethod.getInstance()
        tvTip3.text = ssb

        // 设置按钮点击事件
        view.findViewById<View>(R.id.tv_agree).setOnClickListener {
            // 用户同意了隐私政策
            PrivacyPolicyHelper.saveAgreement(this)
            navigateToMain()
            trackAppStart(isFirstStart = true)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_disagree).setOnClickListener {
            // Disagreeing closes the app without starting SDKs or tracking.
            dialog.dismiss()
            finish()
        }

        window?.apply {
            // Transparent window background so only the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(0))
            setGravity(Gravity.CENTER)
            setContentView(view)
        }
    }

}
