/*
 * Lets a user reset a forgotten password in two steps that share one layout. The toolbar's next
 * action validates the entered text. Text containing @ gets a reset mail through UserAPI, and the
 * screen closes on success. A phone number hides the fillPhoneNumber panel, shows fillCaptcha,
 * requests an SMS code and locks the send button behind a 60-second countdown. Submitting the code
 * and new password calls forgetPassword, and back from the code step restores the first panel.
 * Each network callback returns early once the activity is finishing, and the timer is cancelled
 * on back and in onDestroy.
 */
package com.huaban.android.modules.account.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserAPI
import com.huaban.android.extensions.centerToast
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.isPhoneNumber
import com.huaban.android.extensions.showProgressDialog

import org.jetbrains.anko.backgroundResource

class ForgetPasswordActivity : BaseActivity() {


    private var toolbar: Toolbar? = null
    /**
     * Holds the running countdown so that onBackPressedSupport and onDestroy can cancel it; each
     * call to startCountdownTimer replaces it with a new timer.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPasswordActivity::class.java))
        }

    }

    private fun setupToolbar() {
        // The returned toolbar is kept so that showCaptchaStep can clear its menu and
        // onBackPressedSupport can inflate it again.
        toolbar = findViewById<LinearLayout>(R.id.linearContainer).insertToolbar(this, "重置密码",
                menuId = R.menu.menu_next,
                onMenuItemSelected = { item ->
                    if (item.itemId == R.id.action_next) {
                        validateInput()
                    }
                    true
                })
    }

    /**
     * Empty text, and text that is neither a phone number nor contains @, get the same toast and
     * stop here. The phone check runs first, so input accepted by isPhoneNumber never reaches the
     * email branch.
     */
    private fun validateInput() {
        val emailOrPhone = findViewById<EditText>(R.id.emailOrPhone).text.toString()
        if (emailOrPhone.isEmpty()) {
            centerToast("请输入正确的手机号或邮箱地址")
            return
        }

        if (emailOrPhone.isPhoneNumber()) {
            showCaptchaStep(emailOrPhone)
        } else if (emailOrPhone.contains("@")) {
            sendResetEmail(emailOrPhone)
        } else {
            centerToast("请输入正确的手机号或邮箱地址")
        }
    }

    private fun sendResetEmail(emailOrPhone: String) {
        // The result is used through a safe call, so a null dialog is simply not dismissed.
        val progressDialog = showProgressDialog()

        val call = HBServiceGenerator.createService(UserAPI::class.java)
                .resetPwdByEmail(emailOrPhone)
        // A failed email request dismisses the progress dialog and shows an error message.
        call.enqueueWithBlock { error, _ ->
            if (isFinishing) {
                return@enqueueWithBlock
            }
            progressDialog?.dismiss()
            if (error == null) {
                centerToast("已发送重置邮件到您的邮箱\n请及时查收")
                finish()
            } else {
                centerToast("发送重置邮件失败,请重试")
            }
        }
    }

    private fun showCaptchaStep(phone: String) {
        // onBackPressedSupport later relies on this swap: fillPhoneNumber being GONE marks the
        // captcha step.
        findViewById<LinearLayout>(R.id.fillPhoneNumber).visibility = View.GONE
        findViewById<LinearLayout>(R.id.fillCaptcha).visibility = View.VISIBLE
        // Removing the next action keeps validateInput from running again while the user is on the
        // captcha step.
        toolbar?.menu?.clear()
        requestCaptcha2(phone)
    }

    /**
     * Shows the number and fires the captcha request. Without waiting for the result, it then
     * disables the send button and starts the countdown, so the button stays locked even if the
     * request fails.
     */
    private fun requestCaptcha2(phone: String) {
        findViewById<TextView>(R.id.phoneNumberTV).text = phone

        // This non-cancelable, indeterminate dialog blocks input until the callback dismisses it.
        val progressDialog = MaterialDialog.Builder(this)
                .title("请稍候")
                .content("")
                .progress(true, 0)
                .cancelable(false)
                .show()
        val call = HBServiceGenerator.createService(UserAPI::class.java)
                .requestCaptcha(phone)
        call.enqueueWithBlock { error, _ ->
            if (isFinishing) {
                return@enqueueWithBlock
            }
            progressDialog.dismiss()
            if (error == null) {
                centerToast("发送验证码成功")
            } else {
                centerToast("发送验证码失败,请重试")
            }
        }

        disableSendCaptchaButton()
    }

    private fun bindSendCaptchaButton() {
        findViewById<Button>(R.id.sendCaptchaBtn).setOnClickListener {
            // Reads the number again from the emailOrPhone field, which keeps its text while its
            // panel is hidden.
            requestCaptcha2(findViewById<EditText>(R.id.emailOrPhone).text.toString())
        }
    }

    private fun bindSubmitButton() {
        findViewById<Button>(R.id.submitBtn).setOnClickListener {
            val captcha = findViewById<EditText>(R.id.captchaET).text.toString()
            val password = findViewById<EditText>(R.id.passwordET).text.toString()
            // The checks run in order (empty captcha, empty password, then length), so only the
            // first failing rule is reported. For example, a 5-character password with a filled
            // captcha gets the minimum-length toast.
            if (captcha.isEmpty()) {
                centerToast("请输入验证码")
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                centerToast("请输入密码")
                return@setOnClickListener
            }
            if (password.length < 6) {
                centerToast("密码不能少于6位")
                return@setOnClickListener
            }
            val progressDialog = MaterialDialog.Builder(this)
                    .title("请稍候")
                    .content("")
                    .progress(true, 0)
                    .cancelable(false)
                    .show()
            // The password is passed twice: as the new password and as its confirmation.
            val call = HBServiceGenerator.createService(UserAPI::class.java).forgetPassword(
                    password, password,
                    findViewById<EditText>(R.id.emailOrPhone).text.toString(), captcha)
            call.enqueueWithBlock { error, _ ->
                if (isFinishing) {
                    return@enqueueWithBlock
                }
                progressDialog.dismiss()
                if (error == null) {
                    centerToast("重置密码成功")
                    // finish runs only on success; on failure the form stays filled for another
                    // try.
                    finish()
                } else {
                    centerToast("重置密码失败,请重试")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        setupToolbar()
        bindSendCaptchaButton()
        bindSubmitButton()
    }

    private fun startCountdownTimer() {
        // Runs 60000 ms in 1000 ms ticks, and the label shows whole seconds left; for example,
        // 42500 ms remaining displays 42.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<Button>(R.id.sendCaptchaBtn).text = "再次发送(${millisUntilFinished / 1000})"
            }

            override fun onFinish() {
                enableSendCaptchaButton()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Makes the button clickable again with the resend label and background once the countdown
     * ends.
     */
    private fun enableSendCaptchaButton() {
        findViewById<Button>(R.id.sendCaptchaBtn).isEnabled = true
        findViewById<Button>(R.id.sendCaptchaBtn).text = "再次发送"
        findViewById<Button>(R.id.sendCaptchaBtn).backgroundResource = R.drawable.button_resend_bg
    }

    private fun disableSendCaptchaButton() {
        findViewById<Button>(R.id.sendCaptchaBtn).isEnabled = false
        findViewById<Button>(R.id.sendCaptchaBtn).backgroundResource = R.drawable.button_send_bg

        startCountdownTimer()
    }

    override fun onBackPressedSupport() {
        // On the captcha step, back returns to the first panel instead of leaving. It stops the
        // timer and rebuilds the next menu and its handler, because showCaptchaStep cleared them.
        if (findViewById<LinearLayout>(R.id.fillPhoneNumber).visibility == View.GONE) {
            findViewById<LinearLayout>(R.id.fillPhoneNumber).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.fillCaptcha).visibility = View.GONE
            countDownTimer?.cancel()

            toolbar?.inflateMenu(R.menu.menu_next)
            toolbar?.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_next) {
                    validateInput()
                }
                true
            }
            return
        }

        super.onBackPressedSupport()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onTick and onFinish from touching the button after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }
}
