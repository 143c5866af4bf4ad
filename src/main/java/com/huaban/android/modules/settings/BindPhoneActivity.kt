/*
 * Runs a two-step flow that binds a phone number to the current account, or changes it when
 * started with EXTRA_IS_CHANGE set. Step one validates the number typed in phoneET; the toolbar's
 * next action then swaps to the captcha layout and requests a captcha, which also locks the resend
 * button for 60 seconds. Step two submits the captcha, plus a password for a first bind, through
 * bind or rebind. On success the stored current user gets the new number and the screen closes.
 * Back from step two restores step one instead of leaving.
 */
package com.huaban.android.modules.settings

import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.extensions.centerToast
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.isPhoneNumber
import org.jetbrains.anko.backgroundResource

class BindPhoneActivity : BaseActivity() {
    companion object {
        /**
         * When EXTRA_IS_CHANGE is true, the old number and its captcha from the other two extras
         * are passed straight to rebind.
         */
        val EXTRA_IS_CHANGE = "extra_is_change"
        val EXTRA_OLD_TEL = "extra_old_tel"
        val EXTRA_OLD_CAPTCHA = "extra_old_captcha"
    }

    /**
     * These view properties call findViewById on every access rather than caching, so they only
     * work after setContentView in onCreate.
     */
    private val linearContainer: LinearLayout
        get() = findViewById(R.id.linearContainer)
    /**
     * Kept so the menu can be cleared on entering step two and reinflated on going back.
     */
    private var toolbar: Toolbar? = null
    private val fillPhoneNumberLayout: LinearLayout
        get() = findViewById(R.id.fillPhoneNumber)
    private val sendCaptchaBtn: Button
        get() = findViewById(R.id.sendCaptchaBtn)
    private val phoneET: EditText
        get() = findViewById(R.id.phoneET)
    private val fillCaptchaLayout: LinearLayout
        get() = findViewById(R.id.fillCaptcha)
    private val phoneNumberTV: TextView
        get() = findViewById(R.id.phoneNumberTV)
    private val captchaET: EditText
        get() = findViewById(R.id.captchaET)
    private val passwordET: EditText
        get() = findViewById(R.id.passwordET)
    private val submitBtn: Button
        get() = findViewById(R.id.submitBtn)

    /**
     * Held so onDestroy and the back handler can cancel a running countdown; each new countdown
     * replaces this reference.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Lazy because the launch intent is only available once the activity is attached, not while
     * its fields are being initialized.
     */
    private val isChangeLazy = lazy { intent.getBooleanExtra(EXTRA_IS_CHANGE, false) }

    /**
     * Created on first use and then reused for the captcha, bind and rebind calls.
     */
    private val userApiLazy = lazy { HBServiceGenerator.createService(UserApi::class.java) }
    private fun isChange() = isChangeLazy.value
    private fun getUserApi() = userApiLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        setupToolbar()
        setupSendCaptchaButton()
        setupSubmitButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    private fun setupToolbar() {
        toolbar = linearContainer.insertToolbar(
                context = this,
                title = getString(R.string.settings_account_phone_bind),
                menuRes = R.menu.menu_next,
                menuItemClickListener = this::onToolbarMenuItemClicked
        )
    }

    /**
     * Returns true for every item, so any menu click counts as handled; only the next action
     * advances to step two.
     */
    private fun onToolbarMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_next) {
            showCaptchaStep()
        }
        return true
    }

    /**
     * Installed by onBackPressedSupport when returning to step one, and behaves the same as
     * onToolbarMenuItemClicked.
     */
    private fun onBackMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_next) {
            showCaptchaStep()
        }
        return true
    }

    private fun showCaptchaStep() {
        val phoneNumber = phoneET.text.toString()

        // Empty and malformed numbers get different messages, and either one stops before any
        // layout change or request.
        if (phoneNumber.isEmpty()) {
            val message = getString(R.string.settings_account_phone_bind_number)
            centerToast(message)
            return
        }

        if (!phoneNumber.isPhoneNumber()) {
            val message = getString(R.string.settings_account_phone_bind_number_invalid)
            centerToast(message)
            return
        }

        fillPhoneNumberLayout.visibility = View.GONE
        fillCaptchaLayout.visibility = View.VISIBLE
        // Removes the next action so it cannot fire again during step two; going back reinflates
        // it.
        toolbar?.menu?.clear()

        if (isChange()) {
            // 换绑时不输入密码
            passwordET.visibility = View.GONE
        }

        // Entering step two always sends a captcha at once, without a separate tap.
        sendCaptcha(phoneNumber)
    }

    private fun setupSendCaptchaButton() {
        sendCaptchaBtn.setOnClickListener(this::onSendCaptchaClicked)
    }

    private fun onSendCaptchaClicked(view: View) {
        // Resend uses whatever phoneET holds now; the checks in showCaptchaStep are not repeated
        // here.
        val phoneNumber = phoneET.text.toString()
        sendCaptcha(phoneNumber)
    }

    private fun sendCaptcha(phoneNumber: String) {
        phoneNumberTV.text = phoneNumber

        // A non-cancelable, indeterminate dialog blocks input until the callback dismisses it.
        val dialog = MaterialDialog.Builder(this)
                .title(getString(R.string.settings_account_phone_dialog_wait))
                .content("")
                .progress(true, 0)
                .cancelable(false)
                .show()

        val call = getUserApi().requestCaptcha(phoneNumber)
        call.enqueueWithBlock { error, response ->
            if (isFinishing) {
                return@enqueueWithBlock
            }

            dialog.dismiss()

            // Only success or failure is reported; the response body is not read.
            if (error === null) {
                val message = getString(R.string.settings_account_phone_bind_captcha_success)
                centerToast(message)
            } else {
                val message = getString(R.string.settings_account_phone_bind_captcha_failure)
                centerToast(message)
            }
        }

        // countdown
        startCountdown()
    }

    /**
     * Called right after the request is enqueued rather than on success, so the button locks even
     * if sending fails.
     */
    private fun startCountdown() {
        sendCaptchaBtn.isEnabled = false
        sendCaptchaBtn.backgroundResource = R.drawable.button_send_bg
        startCountdownTimer()
    }

    private fun startCountdownTimer() {
        // Runs 60,000 ms with a tick every 1,000 ms. onTick shows whole seconds left, so 42,700 ms
        // remaining displays 42.
        countDownTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onFinish() {
                resetSendCaptchaButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                sendCaptchaBtn.text = "再次发送(${millisUntilFinished / 1000})"
            }
        }
        countDownTimer?.start()
    }

    /**
     * Undoes the disabled state and background that startCountdown set, and switches the label to
     * the resend text.
     */
    private fun resetSendCaptchaButton() {
        sendCaptchaBtn.isEnabled = true
        sendCaptchaBtn.text = getString(R.string.settings_account_phone_bind_resend)
        sendCaptchaBtn.backgroundResource = R.drawable.button_resend_bg
    }

    private fun setupSubmitButton() {
        submitBtn.setOnClickListener(this::onSubmitClicked)
    }

    private fun onSubmitClicked(view: View) {
        val captcha = captchaET.text.toString()
        val password = passwordET.text.toString()

        // A captcha is always required. Password rules apply only to a first bind, since the
        // change flow hides that field.
        if (captcha.isEmpty()) {
            val message = getString(R.string.settings_account_phone_bind_captcha)
            centerToast(message)
            return
        }

        if (!isChange()) {
            if (password.isEmpty()) {
                val message = getString(R.string.settings_account_phone_bind_password)
                centerToast(message)
                return
            }

            // The minimum length is 6, so "abc12" (5 characters) is rejected.
            if (password.length < 6) {
                val message = getString(R.string.settings_account_phone_bind_password_error)
                centerToast(message)
                return
            }
        }
        val dialog = MaterialDialog.Builder(this)
                .title(getString(R.string.settings_account_phone_dialog_wait))
                .content("")
                .progress(true, 0)
                .cancelable(false)
                .show()

        if (isChange()) {
            // Rebind sends the old number and old captcha from the intent extras, together with
            // the new number from phoneET and the captcha just entered.
            val call = getUserApi().rebind(intent.getStringExtra(EXTRA_OLD_TEL),
                    intent.getStringExtra(EXTRA_OLD_CAPTCHA),
                    phoneET.text.toString(),
                    captcha)
            call.enqueueWithBlock { error, _ ->
                if (isFinishing) {
                    return@enqueueWithBlock
                }

                dialog.dismiss()

                if (error === null) {
                    val message = getString(R.string.settings_account_phone_bind_success)
                    centerToast(message)
                    // Writes the new number back into the stored user so the local account matches
                    // the server.
                    val user = HBAuthManager.sharedManager().currentUser()
                    user.setTel(phoneET.text.toString()) // 手机绑定成功后设置user手机号
                    HBAuthManager.sharedManager().setCurrentUser(user)
                    finish()
                } else {
                    val message = getString(R.string.settings_account_phone_bind_failure)
                    centerToast(message)
                }
            }
        } else {
            // A first bind sends the number, password and captcha; its success and failure
            // handling matches the change flow.
            val call = getUserApi().bind(phoneET.text.toString(), password, captcha)
            call.enqueueWithBlock { error, _ ->
                if (isFinishing) {
                    return@enqueueWithBlock
                }

                dialog.dismiss()

                if (error === null) {
                    val message = getString(R.string.settings_account_phone_bind_success)
                    centerToast(message)
                    val user = HBAuthManager.sharedManager().currentUser()
                    user.setTel(phoneET.text.toString()) // 手机绑定成功后设置user手机号
                    HBAuthManager.sharedManager().setCurrentUser(user)
                    finish()
                } else {
                    val message = getString(R.string.settings_account_phone_bind_failure)
                    centerToast(message)
                }
            }
        }
    }

    override fun onBackPressedSupport() {
        // A GONE phone layout means step two is showing, so back returns to step one instead of
        // closing the activity.
        if (fillPhoneNumberLayout.visibility == View.GONE) {
            fillPhoneNumberLayout.visibility = View.VISIBLE
            fillCaptchaLayout.visibility = View.GONE

            // Stops the countdown so it no longer updates the send button.
            countDownTimer?.cancel()

            toolbar?.inflateMenu(R.menu.menu_next)
            // Replaces the listener set by insertToolbar, so from now on next goes through
            // onBackMenuItemClicked.
            toolbar?.setOnMenuItemClickListener { item -> onBackMenuItemClicked(item) }
        } else {
            super.onBackPressedSupport()
        }
    }
}
