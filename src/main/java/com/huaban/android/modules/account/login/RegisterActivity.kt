/*
 * A two-step phone registration screen. The phone panel's toolbar "next" item checks the number,
 * shows the account panel and requests a captcha. Each captcha request shows a blocking dialog and
 * locks the send button behind a 60-second countdown. Submit checks the form and calls
 * HBAuthManager to register. The screen closes only when a successful LoginEvent arrives over
 * EventBus, so the subscription made in onCreate must stay until onDestroy. On the account panel,
 * back returns to the phone panel, stops the countdown and restores the "next" item.
 */
package com.huaban.android.modules.account.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.LoginEvent
import com.huaban.android.common.Services.api.UserAPI
import com.huaban.android.extensions.centerToast
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.isPhoneNumber
import com.huaban.android.modules.settings.PolicyActivity
import com.huaban.android.modules.settings.UserAgreementActivity
import com.huaban.android.views.MyClickableSpan

import kotlinx.android.synthetic.main.activity_register.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

class RegisterActivity : BaseActivity() {

    /**
     * Starts false to match the masked input type; each tap on mSeeIV reads it to pick the other
     * type, then flips it.
     */
    private var passwordVisible = false
    /**
     * Holds the most recently started timer, so onDestroy and the back handler can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by initToolbar; the "next" menu is cleared through it on the account step and inflated
     * again on back.
     */
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so the check keeps onCreate
        // from failing when already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The layout must be set before the init calls, because they reach their views through the
        // synthetic properties of activity_register.
        setContentView(R.layout.activity_register)
        initToolbar()
        initPasswordWatcher()
        initSeeButton()
        initSendCaptchaButton()
        initSubmitButton()
        initAgreement()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from writing to the send button after the activity
        // is gone.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoggedIn(loginEvent: LoginEvent) {
        // A failed login leaves the screen open so the user can try again.
        if (!loginEvent.userLoginSuccessfully)
            return
        finish()
    }

    private fun initPasswordWatcher() {
        passwordET.addTextChangedListener(object :  TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(chars: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // INVISIBLE keeps the icon's space so the layout does not shift.
            override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {
                // the show-password toggle is only visible while a password is typed
                mSeeIV.visibility = if (passwordET.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun initSeeButton() {
        mSeeIV.setOnClickListener {
            if (!passwordVisible) {
                // The visible-password variation shows the typed characters as plain text.
                passwordET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                mSeeIV.setImageResource(R.drawable.ic_password_see_on)
            } else {
                passwordET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                mSeeIV.setImageResource(R.drawable.ic_password_see)
            }
            passwordVisible = !passwordVisible
            // Setting a new input type can move the cursor, so it is put back at the end of the
            // text.
            passwordET.setSelection(passwordET.text.length)
        }
    }

    private fun initSendCaptchaButton() {
        sendCaptchaBtn.setOnClickListener {
            // This sends to whatever phoneET holds, without the empty and format checks that
            // goToAccountStep makes.
            sendCaptcha(phoneET.text.toString())
        }
    }

    private fun initSubmitButton() {
        submitBtn.setOnClickListener {
            // The checks run in order (agreement, captcha, empty password, length, nickname), and
            // the first failure shows a toast and stops the click; for example, a 5-character
            // password is rejected and a 6-character one passes.
            if (!iv_agree.isSelected) {
                centerToast(this, getString(R.string.register_uncheck_protocol))
                return@setOnClickListener
            }
            val captcha = captchaET.text.toString()
            val passWord = passwordET.text.toString()
            val nickname = nicknameET.text.toString()
            if (captcha.isEmpty()) {
                centerToast(this, "请输入验证码")
                return@setOnClickListener
            }
            if (passWord.isEmpty()) {
                centerToast(this, "请输入密码")
                return@setOnClickListener
            }
            if (passWord.length < 6) {
                centerToast(this, "密码不能少于6位")
                return@setOnClickListener
            }
            if (nickname.isEmpty()) {
                centerToast(this, "请输入昵称")
                return@setOnClickListener
            }
            // Because it is not cancelable, the dialog blocks further taps until one of the
            // subscriber callbacks dismisses it.
            val dialog = MaterialDialog.Builder(this)
                    .title("请稍候")
                    .content("")
                    .progress(true, 0)
                    .cancelable(false)
                    .show()
            // Every callback dismisses the dialog, and a failure also shows a message; leaving this screen happens in onLoggedIn
            // once a successful LoginEvent arrives. The password goes in twice, as both password
            // and confirmation.
            HBAuthManager.sharedManager().registerWithPhone(phoneET.text.toString(), captcha, passWord, nickname, null).subscribe(object :
                    Subscriber<HBUser>() {
                override fun onCompleted() {
                    dialog.dismiss()
                }

                override fun onError(e: Throwable?) {
                    dialog.dismiss()
                    centerToast(this@RegisterActivity, "注册失败,请重试")
                }

                override fun onNext(t: HBUser?) {
                    dialog.dismiss()
                }

            })
        }
    }

    private fun disableSendButton() {
        // The button stays disabled until the countdown calls resetSendButton.
        sendCaptchaBtn.isEnabled = false
        sendCaptchaBtn.setBackgroundResource(R.drawable.button_send_bg)
        startCountdown()
    }

    private fun resetSendButton() {
        sendCaptchaBtn.isEnabled = true
        // Runs from the timer's onFinish, so the button can be used again 60 seconds after the
        // last send.
        sendCaptchaBtn.text = "再次发送"
        sendCaptchaBtn.setBackgroundResource(R.drawable.button_resend_bg)
    }

    private fun initAgreement() {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(resources.getString(R.string.login_tip))
        // characters 6..14 link to the privacy policy, 14..22 to the user agreement
        spannableStringBuilder.setSpan(object : MyClickableSpan() {
            override fun onClick(widget: View) {
                PolicyActivity.start(this@RegisterActivity)
            }

        }, 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : MyClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.start(this@RegisterActivity)
            }

        }, 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour spans cover the same ranges as the clickable spans, so the two links stand
        // out from the rest of the tip.
        spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.agree_click)), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.agree_click)), 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass touches to the clickable spans.
        tv_statement_register.movementMethod = LinkMovementMethod.getInstance()

        tv_statement_register.text = spannableStringBuilder

        // The selected state acts as the agreement checkbox; it starts unchecked and is read only
        // by the submit check.
        iv_agree.isSelected = false
        iv_agree.setOnClickListener {
            iv_agree.isSelected = !iv_agree.isSelected
        }
    }

    private fun initToolbar() {
        toolbar = linearContainer.insertToolbar(
                this,
                "注册账号",
                menuRes = R.menu.menu_next) { menuItem ->
                    if (menuItem.itemId == R.id.action_next)
                        goToAccountStep()
                    // Returning true marks every menu item click as handled, not only action_next.
                    true
                }
    }

    private fun goToAccountStep() {
        val phoneNumberStr = phoneET.text.toString()
        if (phoneNumberStr.isEmpty()) {
            centerToast(this, "请输入手机号码")
            return
        }
        if (!phoneNumberStr.isPhoneNumber()) {
            centerToast(this, "手机号码无效")
            return
        }
        // The phone panel is hidden and the account panel shown; the back handler uses this
        // visibility to tell which step is active.
        fillPhoneNumber.visibility = View.GONE
        fillAccount.visibility = View.VISIBLE
        // Clearing the menu removes "next" while the account step shows; back inflates it again.
        toolbar?.menu?.clear()
        sendCaptcha(phoneNumberStr)
    }

    private fun sendCaptcha(phone: String) {
        phoneNumberTV.text = phone
        val dialog = MaterialDialog.Builder(this)
                .title("请稍候")
                .content("")
                .progress(true, 0)
                .cancelable(false)
                .show()
        HBServiceGenerator.createService(UserAPI::class.java).requestCaptcha(phone)
                .enqueueWithBlock { throwable, _ ->
                    if (isFinishing)
                        return@enqueueWithBlock
                    dialog.dismiss()
                    if (throwable == null) {
                        centerToast(this@RegisterActivity, "发送验证码成功")
                    } else {
                        centerToast(this@RegisterActivity, "发送验证码失败,请重试")
                    }
                }
        // The countdown starts as soon as the request is queued, before any reply, so it runs
        // whether or not the send succeeds.
        disableSendButton()
    }

    private fun startCountdown() {
        // 60,000 ms in 1,000 ms ticks; a tick with 59,400 ms left shows "再次发送(59)" because of
        // integer division.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                resetSendButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                sendCaptchaBtn.text = "再次发送(${millisUntilFinished / 1000})"
            }

        }
        countDownTimer?.start()
    }

    override fun onBackPressedSupport() {
        // A hidden phone panel means the account step is showing, so back steps within the screen
        // instead of leaving.
        if (fillPhoneNumber.visibility == View.GONE) {
            fillPhoneNumber.visibility = View.VISIBLE
            fillAccount.visibility = View.GONE
            countDownTimer?.cancel()
            // The menu and its listener are rebuilt the same way initToolbar first built them, so
            // "next" again leads to goToAccountStep.
            toolbar?.inflateMenu(R.menu.menu_next)
            toolbar?.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.action_next)
                    goToAccountStep()
                true
            }
        } else {
            // On the phone step, back follows the base class behaviour.
            super.onBackPressedSupport()
        }
    }

    override fun getTrackPageName(): String {
        // The fixed page name "注册页" is reported to the page tracking of BaseActivity.
        return pageName
    }

    override fun isPageVisitTrackEnable(): Boolean {
        return true
    }

    companion object {

        private const val pageName = "注册页"

        fun start(context: Context) {
            // Opens this screen with a plain Intent to RegisterActivity that carries no extras.
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }
}
