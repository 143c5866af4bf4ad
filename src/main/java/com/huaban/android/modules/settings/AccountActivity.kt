/*
 * Shows the signed-in user's account settings and lets the user change the bound phone, link or
 * unlink social platforms, or delete the account. onCreate inserts a toolbar and calls
 * loadUserInfo, whose UserInfoSubscriber fills the views through showUser and attaches click
 * handlers through setupItemClicks. Each handler chains confirmation dialogs, progress dialogs and
 * UserApi calls sent with enqueueWithBlock. A successful bind or unbind calls loadUserInfo again,
 * so labels and handlers are rebuilt from fresh data. Linking uses the share SDK's OAuth flow,
 * which reports back through onActivityResult.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.platformUmengNameToHuabanName
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import rx.android.schedulers.AndroidSchedulers

class AccountActivity : BaseActivity() {

  companion object {
    fun start(context: Context) {
      val intent = Intent(context, AccountActivity::class.java)

      context.startActivity(intent)
    }
  }

  /**
   * Lazy, so the service is first created by the loadUserInfo call in onCreate.
   */
  private val userApi by lazy { HBServiceGenerator.createService(UserApi::class.java) }
  private val shareApi by lazy { UMShareAPI.get(this) }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The OAuth flow started in authorize returns through this activity's results, so they are
    // handed to shareApi for its listener to fire.
    shareApi.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_settings_account)

    val mFragmentActivityRoot = findViewById(R.id.mActivityLayoutRoot) as LinearLayout
    initToolbar(mFragmentActivityRoot)

    loadUserInfo()
  }

  private fun initToolbar(mFragmentActivityRoot: LinearLayout) {
    mFragmentActivityRoot.insertToolbar(this, getString(R.string.settings_account))
  }

  private fun loadUserInfo() {
    val dialog = MaterialDialog.Builder(this)
      .title("请稍候")
      .content("正在获取账号信息")
      .cancelable(false)
      .progress(true, 0)
      .show()

    // Results are observed on the main thread because the subscriber dismisses the dialog and
    // writes to views; each reload creates a new subscriber.
    userApi.fetchCurrentUserInfo()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(UserInfoSubscriber(dialog, this))
  }

  /**
   * The password row is always masked and never reads the user; the phone row falls back to the
   * unbound label when tel is null or empty.
   */
  internal fun showUser(user: HBUser) {
    (findViewById(R.id.tv_settings_account_phone) as TextView).text = if (user.tel.isNullOrEmpty()) "未绑定" else user.tel
    (findViewById(R.id.tv_settings_account_password) as TextView).text = "******"
    (findViewById(R.id.tv_settings_account_weibo) as TextView).text = bindingLabel(user, "weibo")
    (findViewById(R.id.tv_settings_account_qq) as TextView).text = bindingLabel(user, "qzone")
    (findViewById(R.id.tv_settings_account_douban) as TextView).text = bindingLabel(user, "douban")
    (findViewById(R.id.tv_settings_account_wechat) as TextView).text = bindingLabel(user, "wechat")

    // The email row is hidden entirely when there is no email, so its text is only seen when
    // visible.
    if (user.email.isNullOrEmpty()) {
      (findViewById(R.id.layout_mail) as FrameLayout).visibility = View.GONE
      (findViewById(R.id.tv_settings_account_mail) as TextView).text = "未绑定"
    } else {
      (findViewById(R.id.layout_mail) as FrameLayout).visibility = View.VISIBLE
      (findViewById(R.id.tv_settings_account_mail) as TextView).text = user.email
    }
  }

  /**
   * Each lambda captures this user snapshot, so bound/unbound decisions use the last loaded data;
   * a later reload calls this again and setOnClickListener replaces the old listeners.
   */
  internal fun setupItemClicks(user: HBUser) {
    val phone = findViewById(R.id.layout_phone) as FrameLayout
    phone.setOnClickListener { changePhone(user) }

    val weibo = findViewById(R.id.layout_weibo) as FrameLayout
    weibo.setOnClickListener { toggleWeiboBinding(user) }

    val qq = findViewById(R.id.layout_qq) as FrameLayout
    qq.setOnClickListener { toggleQqBinding(user) }

    val douban = findViewById(R.id.layout_douban) as FrameLayout
    douban.setOnClickListener { toggleDoubanBinding(user) }

    val wechat = findViewById(R.id.layout_wechat) as FrameLayout
    wechat.setOnClickListener { toggleWechatBinding(user) }

    val logoff = findViewById(R.id.layout_logoff) as FrameLayout
    logoff.setOnClickListener { confirmLogoff(user) }
  }

  /**
   * Three outcomes: key absent gives the unbound label; key present with a username gives that
   * username, e.g. "weibo" → entry with username "abc" shows "abc"; key present but entry,
   * userInfo or username null gives the generic bound label.
   */
  private fun bindingLabel(user: HBUser, key: String): String {
    return if (user.bindings.containsKey(key)) user.bindings[key]?.userInfo?.username ?: "已绑定" else "未绑定"
  }

  /**
   * A missing binding key starts OAuth; an existing one goes to the unbind confirmation.
   */
  private fun toggleWeiboBinding(user: HBUser) {
    if (!user.bindings.containsKey("weibo"))
      authorize(SHARE_MEDIA.SINA)
    else
      unbindPlatform(SHARE_MEDIA.SINA)
  }

  /**
   * The QQ row is keyed by "qzone" in bindings, matching the key used by bindingLabel for the same
   * row.
   */
  private fun toggleQqBinding(user: HBUser) {
    if (!user.bindings.containsKey("qzone"))
      authorize(SHARE_MEDIA.QQ)
    else
      unbindPlatform(SHARE_MEDIA.QQ)
  }

  private fun toggleDoubanBinding(user: HBUser) {
    if (!user.bindings.containsKey("douban"))
      authorize(SHARE_MEDIA.DOUBAN)
    else
      unbindPlatform(SHARE_MEDIA.DOUBAN)
  }

  private fun toggleWechatBinding(user: HBUser) {
    if (!user.bindings.containsKey("wechat"))
      authorize(SHARE_MEDIA.WEIXIN)
    else
      unbindPlatform(SHARE_MEDIA.WEIXIN)
  }

  /**
   * Without a phone, the bind screen opens directly; with one, the chain is sendCaptcha →
   * showCaptchaInput → verifyCaptcha → BindPhoneActivity.
   */
  private fun changePhone(user: HBUser) {
    if (user.tel.isNullOrEmpty()) {
      val intent = Intent(this, BindPhoneRequestActivity::class.java)
      startActivity(intent)
    } else {
      MaterialDialog.Builder(this)
        .title("更换手机号码")
        .content("需要重新绑定手机号码吗?")
        .positiveText("发送验证码")
        .onPositive { d, w ->
          sendCaptcha(user)
        }
        .negativeText("取消")
        .show()
    }
  }

  /**
   * Deletion needs one confirmation; a null first callback argument counts as success, after which
   * local user data is reset and the screen closes.
   */
  private fun confirmLogoff(user: HBUser) {
    MaterialDialog.Builder(this)
      .title("提示")
      .content("注销账号后，账号内所有数据将被删除且不可恢复，请谨慎操作")
      .positiveText("确认注销")
      .onPositive { d, w ->
        val call = userApi.cancel("主动注销")
        call.enqueueWithBlock { t, r ->
          if (t == null) {
            HBAuthManager.sharedManager().resetUserData()
            Toast.makeText(this, "已经注销成功！", Toast.LENGTH_SHORT).show()
            finish()
          } else
            Toast.makeText(this, "注销失败", Toast.LENGTH_SHORT).show()
        }
      }
      .negativeText("取消")
      .show()
  }

  private fun authorize(platform: SHARE_MEDIA) {
    shareApi.doOauthVerify(this, platform, object : UMAuthListener {
      override fun onComplete(mediam: SHARE_MEDIA?, action: Int, result: MutableMap<String, String>?) {
        // A null platform is treated like an error, with no server call.
        if (mediam == null) {
          Toast.makeText(this@AccountActivity, "授权失败", Toast.LENGTH_SHORT).show()
          return
        }

        // Douban returns its token as "access_key", WeChat identifies the user by "openid"
        val accessToken = if (mediam == SHARE_MEDIA.DOUBAN) result?.get("access_key") else result?.get("access_token")
        // Defaults to "uid" and is overwritten for WeChat below.
        var uid = result?.get("uid")
        if (mediam == SHARE_MEDIA.WEIXIN) {
          uid = result?.get("openid")
        }

        // Either value missing aborts with a failure toast before anything is sent to the server.
        if (accessToken.isNullOrEmpty() || uid.isNullOrEmpty()) {
          Toast.makeText(this@AccountActivity, "授权失败", Toast.LENGTH_SHORT).show()
          return
        }

        // Converts the SDK enum into the platform name string that bindService and unBindService
        // take.
        val platformName = mediam.platformUmengNameToHuabanName()
        bindPlatform(platformName, accessToken, uid)
      }

      override fun onCancel(media: SHARE_MEDIA?, action: Int) {
        Toast.makeText(this@AccountActivity, "用户取消授权", Toast.LENGTH_SHORT).show()
      }

      override fun onError(media: SHARE_MEDIA?, action: Int, error: Throwable?) {
        Toast.makeText(this@AccountActivity, "授权失败", Toast.LENGTH_SHORT).show()
      }

      // Nothing is shown when authorization begins.
      override fun onStart(media: SHARE_MEDIA?) {
      }
    })
  }

  /**
   * Returns early if the activity is finishing, so no dialog is shown and no request is sent.
   */
  private fun bindPlatform(type: String, token: String?, uid: String?) {
    if (isFinishing) return

    val b = MaterialDialog.Builder(this)
      .title("请稍候")
      .content("正在绑定账号")
      .cancelable(false)
      .progress(true, 0)
      .show()

    val call = userApi.bindService(type, token, uid)
    // If the activity is finishing when the response arrives, all UI updates are skipped;
    // otherwise success reloads the user so the row label and its toggle reflect the new binding.
    call.enqueueWithBlock { t, r ->
      if (isFinishing) return@enqueueWithBlock

      b.dismiss()

      if (t == null) {
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()

        loadUserInfo()
      } else
        Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * user.tel is non-empty here, because the only caller is the branch of changePhone taken when a
   * phone is bound.
   */
  private fun sendCaptcha(user: HBUser) {
    val b = MaterialDialog.Builder(this)
      .title("请稍候")
      .content("正在绑定账号")
      .cancelable(false)
      .progress(true, 0)
      .show()

    // The code is requested for the currently bound number, which then flows through as tel to the
    // input and verify steps.
    val call = userApi.requestCaptcha(user.tel)
    call.enqueueWithBlock { t, r ->
      if (isFinishing) return@enqueueWithBlock

      b.dismiss()

      if (t == null) {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()

        showCaptchaInput(user.tel)
      } else
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * The typed code is delivered through the input callback to verifyCaptcha, so the
   * positive-button handler itself does nothing.
   */
  private fun showCaptchaInput(tel: String) {
    MaterialDialog.Builder(this)
      .title("请输入验证码")
      .content("请输入 $tel 的验证码")
      .inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
      .input("验证码", "", { d, t -> verifyCaptcha(tel, t) })
      .positiveText("确定")
      .onPositive { d, w -> }
      .negativeText("取消")
      .show()
  }

  private fun verifyCaptcha(tel: String, input: CharSequence?) {
    // Null or empty input only shows a toast; no dialog is opened and no request is sent.
    if (input.isNullOrEmpty()) {
      Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
      return
    }

    val b = MaterialDialog.Builder(this)
      .title("请稍候")
      .content("正在校验验证码")
      .cancelable(false)
      .progress(true, 0)
      .show()

    val call = userApi.checkCaptcha(tel, input.toString())

    call.enqueueWithBlock { t, r ->
      if (isFinishing) return@enqueueWithBlock

      b.dismiss()

      // On success, BindPhoneActivity opens in change mode with the old number and the verified
      // code as extras.
      if (t == null) {
        val intent = Intent(this, BindPhoneActivity::class.java)
        intent.putExtra(BindPhoneActivity.EXTRA_IS_CHANGE, true)
        intent.putExtra(BindPhoneActivity.EXTRA_OLD_TEL, tel)
        intent.putExtra(BindPhoneActivity.EXTRA_OLD_CAPTCHA, input.toString())
        startActivity(intent)
      } else
        Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Asks for confirmation first; the request uses the same mapped platform name as binding, and
   * success reloads the user info.
   */
  private fun unbindPlatform(type: SHARE_MEDIA) {
    MaterialDialog.Builder(this)
      .title("提示")
      .content("确认解除绑定吗?")
      .positiveText("确定")
      .onPositive { d, w ->
        val b = MaterialDialog.Builder(this)
          .title("请稍候")
          .content("正在解除绑定")
          .cancelable(false)
          .progress(true, 0)
          .show()

        val call = userApi.unBindService(type.platformUmengNameToHuabanName())
        call.enqueueWithBlock { t, r ->
          if (isFinishing) return@enqueueWithBlock

          b.dismiss()

          if (t == null) {
            Toast.makeText(this, "解除成功", Toast.LENGTH_SHORT).show()

            loadUserInfo()
          } else
            Toast.makeText(this, "解除失败", Toast.LENGTH_SHORT).show()
        }
      }
      .negativeText("取消")
      .show()
  }
}
