/*
 * Runs the login screen, which offers account-and-password login and third-party OAuth login
 * through Umeng's share SDK. Both are gated on a consent checkbox. Each login path shows a
 * progress dialog and subscribes to an HBAuthManager login observable. On success it sets
 * loginSucceeded and finishes, so finish can tell a completed visit from a cancelled one. A
 * successful LoginEvent from the EventBus counts as success too. The Umeng lifecycle hooks (saved
 * state, activity results, release) are forwarded so that an OAuth round trip reaches the listener
 * registered in startOauthLogin.
 */
package com.huaban.android.modules.account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.LoginEvent
import com.huaban.android.extensions.centerToast
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.platformUmengNameToHuabanName
import com.huaban.android.extensions.showProgressDialog
import com.huaban.android.modules.settings.PolicyActivity
import com.huaban.android.modules.settings.UserAgreementActivity
import com.huaban.android.tracking.AnalyticsTracker
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.MyClickableSpan
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

import rx.Subscriber
import rx.Subscription

class LoginActivity : BaseActivity() {

    companion object {
        private const val PAGE_NAME = "登录页"

        /**
         * Picks the launch route by context type. A BaseActivity opens the screen modally, and a
         * plain Activity starts it with a fade transition. Any other context, such as an
         * application context, needs FLAG_ACTIVITY_NEW_TASK because Android will not start an
         * activity from outside a task without it. A null context does nothing.
         */
        fun start(context: Context?) {
            if (context == null) return
            val intent = Intent(context, LoginActivity::class.java)
            if (context is BaseActivity)
                context.startModalActivity(intent)
            else if (context is Activity) {
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Platform label passed to AnalyticsTracker.trackLogin on success. The Weibo, QQ and WeChat
     * buttons set it right after starting OAuth, which is early enough because the result arrives
     * asynchronously. The Douban menu entry does not set it.
     */
    private var loginPlatform: String? = null
    /**
     * Set just before a successful finish, because finish reads it to decide whether to log the
     * cancel event.
     */
    private var loginSucceeded = false
    /**
     * Holds only the account/password login; social logins are not stored here.
     */
    var mLoginSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN)

        setContentView(R.layout.activity_login)

        mRootView.insertToolbar(this@LoginActivity, getString(R.string.login_toolbar_title), drawableId = R.drawable.ic_close)
        setupAgreement()
        setupViews()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending account login keeps delivering to this screen until it is destroyed.
        mLoginSubscription?.unsubscribe()
        EventBus.getDefault().unregister(this)
        // Releases the share SDK's hold on this activity once the screen is gone.
        UMShareAPI.get(this).release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the share SDK keep its in-progress OAuth state if the activity is recreated while
        // the external app is open.
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The OAuth flow returns through an activity result. Without this forwarding, the
        // UMAuthListener in startOauthLogin would never receive a callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Every exit goes through here, including the finish after a successful login. LOGIN_CANCLE
     * is recorded only when no login succeeded, and the modal exit transition is always used.
     */
    override fun finish() {
        if (!loginSucceeded) MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_CANCLE)
        finishModal()
    }

    /**
     * Delivered on the main thread, so loginSucceedCallback can show a toast and finish. Events
     * where userLoginSuccessfully is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoggedIn(event: LoginEvent) {
        if (event.userLoginSuccessfully) {
            loginSucceedCallback()
        }
    }

    /**
     * Called once from onCreate after setContentView, because every step uses the inflated
     * layout's view references.
     */
    private fun setupViews() {
        setupAccountWatcher()
        setupClearButton()
        setupPasswordWatcher()
        setupPasswordToggle()

        setupLoginButton()
        setupForgetPasswordClick()
        setupRegisterClick()

        setupSocialButtons()
    }

    private fun setupAccountWatcher() {
        mLoginAccountET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button shows only while the account field has text. INVISIBLE, unlike
                // GONE, keeps its space so the field does not shift.
                mClearIV.visibility = if (mLoginAccountET.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun setupPasswordWatcher() {
        mLoginPwdET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mSeeIV.visibility = if (mLoginPwdET.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    /**
     * False means the password is masked; each click on mSeeIV flips it.
     */
    var mDisplayFlg = false

    private fun setupClearButton() {
        mClearIV.setOnClickListener {
            mLoginAccountET.setText("")
        }
    }

    private fun setupAgreement() {
        val builder = SpannableStringBuilder()
        builder.append(resources.getString(R.string.login_tip))

        // 6 to 14 and 14 to 22 are character offsets into the login_tip string, and the color
        // spans below use the same ranges. They must match where the two link texts sit in that
        // resource in every translation. setSpan throws IndexOutOfBoundsException if the string is
        // shorter than 22 characters.
        builder.setSpan(object:MyClickableSpan() {
            override fun onClick(widget: View) {
                PolicyActivity.start(this@LoginActivity)
            }
        }, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object:MyClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.start(this@LoginActivity)
            }
        }, 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // 更改富文本中局部字体颜色
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.agree_click)), 6,14,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.agree_click)), 14,22,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A TextView fires ClickableSpan.onClick only with LinkMovementMethod set.
        tv_statement.movementMethod = LinkMovementMethod.getInstance()
        tv_statement.text = builder


        // iv_agree's selected state is the consent flag checked by the login button, the Weibo, QQ
        // and WeChat buttons, and the Douban menu item. It starts unchecked on every launch. While
        // it is unchecked, rl_agree shows bg_login_agree, and checking it removes that background.
        iv_agree.setSelected(false)
        iv_agree.setOnClickListener {
            iv_agree.setSelected(!iv_agree.isSelected)
            if (iv_agree.isSelected) {
                rl_agree.background = null
            } else {
                rl_agree.setBackgroundResource(R.drawable.bg_login_agree)
            }
        }
    }

    private fun setupPasswordToggle() {
        mSeeIV.setOnClickListener {
            if (!mDisplayFlg) {
                //显示密码
                mLoginPwdET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                mSeeIV.imageResource = R.drawable.ic_password_see_on
            }
            else
            {
                //隐藏密码
                mLoginPwdET.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                mSeeIV.imageResource = R.drawable.ic_password_see
            }

            // Flipped after the input type changes, so the next click takes the other branch.
            mDisplayFlg = !mDisplayFlg

            //将光标置于末尾
            mLoginPwdET.setSelection(mLoginPwdET.text.length)
        }
    }

    private fun setupLoginButton() {
        mLoginBtn.setOnClickListener {
            // Checks run in order (consent, then account, then password), and the first failure
            // shows a toast and stops the click.
            if (!iv_agree.isSelected) {
                centerToast(getString(R.string.login_uncheck_protocol))
                return@setOnClickListener
            }
            val userName = mLoginAccountET
            val psw = mLoginPwdET
            if (userName.text.isEmpty()) {
                centerToast("请输入账号")
                return@setOnClickListener
            }
            if (psw.text.isEmpty()) {
                centerToast("请输入密码")
                return@setOnClickListener
            }
            if (userName.text.isNotEmpty() && psw.text.isNotEmpty()) {
                // The account-login event is logged for every attempt, before the result is known.
                MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_WITH_HUABAN_ACCOUNT)
                loginWithAccount(userName.text.toString(), psw.text.toString())
            }
        }
    }

    private fun setupForgetPasswordClick() {
        // The forgot-password and register links are not gated on consent.
        mLoginForgetPwdTV.setOnClickListener {
            MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_FORGET_PWD)
            ForgetPasswordActivity.start(this)
        }
    }

    private fun setupRegisterClick() {
        mLoginRegisterTV.setOnClickListener {
            MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_REGISTER_WITH_PHONE)
            RegisterActivity.start(this)
        }
    }

    private fun setupSocialButtons() {
        mLoginSocialWeibo.setOnClickListener {
            if (!iv_agree.isSelected) {
                centerToast(getString(R.string.login_uncheck_protocol))
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_WEIBO)
            startOauthLogin(SHARE_MEDIA.SINA)
            loginPlatform = "微博"
        }

        mLoginSocialQQ.setOnClickListener {
            if (!iv_agree.isSelected) {
                centerToast(getString(R.string.login_uncheck_protocol))
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_QQ)
            startOauthLogin(SHARE_MEDIA.QQ)
            loginPlatform = "QQ"
        }

        mLoginSocialMore.setOnClickListener {
            MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_MORE)
            showMoreLoginMenu()
        }

        mLoginSocialWechat.setOnClickListener {
            if (!iv_agree.isSelected) {
                centerToast(getString(R.string.login_uncheck_protocol))
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_WECHAT)
            startOauthLogin(SHARE_MEDIA.WEIXIN)
            loginPlatform = "微信"
        }
    }


    /**
     * The dialog cannot be cancelled by the user; only PasswordLoginSubscriber dismisses it, on
     * either outcome.
     */
    private fun loginWithAccount(userName: String, password: String) {
        val dialog = MaterialDialog.Builder(this)
                                   .title("请稍候")
                                   .content("正在登录")
                                   .cancelable(false)
                                   .progress(true, 0)
                                   .show()

        loginPlatform = "示例账号"
        // Kept so that onDestroy can unsubscribe a request still in flight.
        mLoginSubscription = HBAuthManager.sharedManager()
                                          .loginIn(userName, password)
                                          .subscribe(PasswordLoginSubscriber(dialog, this@LoginActivity))
    }

    /**
     * onError dismisses the dialog and shows the failure toast. onNext finishes the screen
     * directly, not through loginSucceedCallback, so AnalyticsTracker.trackLogin is not called
     * from here.
     */
    private class PasswordLoginSubscriber(val dialog: MaterialDialog, private val activity: LoginActivity): Subscriber<HBUser>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable?) {
            dialog.dismiss()
            activity.loginFailedCallback()
        }

        override fun onNext(user: HBUser?) {
            dialog.dismiss()
            activity.centerToast(R.string.login_toast_success)
            // Set before finish, because finish logs the cancel event unless this flag is true.
            activity.loginSucceeded = true
            activity.finish()
        }
    }

    /**
     * doOauthVerify hands control to the chosen platform. Its answer comes back via the forwarded
     * onActivityResult into this listener, whose onComplete exchanges the platform token and user
     * id for a login through HBAuthManager.
     */
    private fun startOauthLogin(platform: SHARE_MEDIA) {
        val share = UMShareAPI.get(this@LoginActivity)
        share.doOauthVerify(this@LoginActivity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                // The screen may have closed while the external app was open; the late result is
                // then dropped without a toast.
                if (isFinishing) return
                if (platform == null) {
                    loginFailedCallback()
                    return
                }

                val openId: String?
                val expireTime = data?.get("expires_in")
                // Douban returns its token under access_key and every other platform under
                // access_token. WeChat identifies the user by openid and the others by uid, so a
                // Weibo result, for example, is read as access_token plus uid.
                val accessToken =
                        if (platform == SHARE_MEDIA.DOUBAN) {
                            data?.get("access_key")
                        }
                        else {
                            data?.get("access_token")
                        }

                if (platform == SHARE_MEDIA.WEIXIN) {
                    openId = data?.get("openid")
                }
                else {
                    openId = data?.get("uid")
                }

                // Both the token and the id must be non-empty. A missing one counts as a failure,
                // not a cancel.
                if (!accessToken.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                    val dialog = this@LoginActivity.showProgressDialog()
                    // This subscription is not stored in mLoginSubscription; SocialLoginSubscriber
                    // checks isFinishing instead.
                    HBAuthManager.sharedManager()
                                 .loginIn(platform.platformUmengNameToHuabanName(), openId, accessToken, expireTime)
                                 .subscribe(SocialLoginSubscriber(this@LoginActivity, dialog))
                }
                else {
                    loginFailedCallback()
                }
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                loginFailedCallback()
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                // A cancelled OAuth only shows a toast, and the user stays on the screen to try
                // again.
                loginCanceledCallback()
            }
        })
    }

    /**
     * Unlike PasswordLoginSubscriber, both callbacks return early once the activity is finishing,
     * leaving the dialog as is. Success goes through loginSucceedCallback, so the login is tracked
     * with loginPlatform.
     */
    private class SocialLoginSubscriber(private val activity: LoginActivity, private val dialog: MaterialDialog?) : Subscriber<HBUser>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable?) {
            if (activity.isFinishing) return
            dialog?.dismiss()
            activity.loginFailedCallback()
        }

        override fun onNext(user: HBUser?) {
            if (activity.isFinishing) return
            dialog?.dismiss()
            activity.loginSucceedCallback()
        }

    }

    private fun showMoreLoginMenu() {
        // Runs for any menu item. The sheet is dismissed after every item, and returning true
        // marks the click as handled.
        val sheetView = MenuSheetView(this@LoginActivity, MenuSheetView.MenuType.LIST, null, {
            when (it.itemId) {
                R.id.action_login_douban -> {
                    // Only Douban checks consent here; the More button itself opens the sheet
                    // without checking.
                    if (!iv_agree.isSelected) {
                        centerToast(getString(R.string.login_uncheck_protocol))
                    } else {
                        MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_DOUBAN)
                        startOauthLogin(SHARE_MEDIA.DOUBAN)
                    }
                }
                // Renren starts no login; it only logs the event and shows an informational toast.
                R.id.action_login_renren -> {
                    MobclickAgent.onEvent(this@LoginActivity, UmengEvent.LOGIN_RENREN)
                    centerToast("人人用户请到示例主站(www.portal.example)绑定示例账号后登录使用")
                }
            }
            mLoginRBottomSheetLayout.dismissSheet()
            true
        })

        sheetView.inflateMenu(R.menu.menu_login_more)
        mLoginRBottomSheetLayout.showWithSheetView(sheetView)
    }

    /**
     * Shows a toast only; the screen stays open.
     */
    fun loginCanceledCallback() {
        centerToast(R.string.login_toast_cancel)
    }

    fun loginFailedCallback() {
        centerToast(R.string.login_toast_failed)
    }

    /**
     * Reached from SocialLoginSubscriber and from a successful LoginEvent. loginSucceeded is set
     * before finish so the cancel event is skipped.
     */
    fun loginSucceedCallback() {
        centerToast(R.string.login_toast_success)
        AnalyticsTracker.trackLogin(loginPlatform)
        loginSucceeded = true
        finish()
    }
    // for analytics

    override fun getTrackPageName(): String = PAGE_NAME

    /**
     * Turns on page-visit tracking for this screen under the name returned by getTrackPageName.
     */
    override fun isPageVisitTrackEnable(): Boolean = true
}
