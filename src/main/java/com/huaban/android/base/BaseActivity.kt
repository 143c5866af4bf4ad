/*
 * Base activity that applies a slide animation to every startActivity and finish, and tints the
 * status bar on creation. Its fade-based modal variants call the superclass directly to skip the
 * slide. It also forwards pause and resume to the analytics SDK. Once the window gains focus and
 * privacy consent is recorded, a clipboard check is scheduled two seconds later. A web link found
 * there is fetched off the main thread and offered in a collect dialog with its page title and
 * favicon, after which the clipboard is cleared.
 */
package com.huaban.android.base

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.ixsatix.analytics.android.sdk.track.page.TrackActivity
import com.ixsatix.foundations.sdk.core.DeviceUtils
import com.ixsatix.foundations.sdk.task.MainThreadPoster
import com.githang.statusbar.StatusBarCompat
import com.huaban.android.R
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.dialog.CollectDialog
import com.huaban.android.extensions.clearTextInClipBoard
import com.huaban.android.extensions.getTextInClipBoard
import com.huaban.android.extensions.setMeizuStatusBarDarkIcon
import com.huaban.android.extensions.setMiuiStatusBarDarkMode
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.common.ImageCollectActivity
import com.huaban.android.util.UrlExtractor
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import java.net.MalformedURLException
import java.net.URL

open class BaseActivity : TrackActivity() {
    /**
     * Nothing happens for an empty clipboard; a link that fails to parse keeps host empty instead
     * of aborting.
     */
    private fun handleClipboardUrl() {
        val text = getTextInClipBoard(this)
        if (text.isNullOrEmpty()) {
            return
        }

        val url = UrlExtractor.extractUrl(text)
        var host = ""
        try {
            if (!url.isNullOrEmpty()) {
                host = URL(url).host
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        if (url != null && !TextUtils.isEmpty(url) && url.startsWith("http") && !host.endsWith("huaban.com")) {
            // lifecycleScope cancels the fetch when the activity is destroyed; any network or
            // parse error is printed and no dialog appears.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val doc = Jsoup.connect(url).get()
                    var webTitle = doc.title()
                    val iconUrl = "${URL(url).protocol}://${URL(url).host}/favicon.ico"
                    withContext(Dispatchers.Main) {
                        CollectDialog(this@BaseActivity)
                            .setIconUrl(iconUrl)
                            .setUrl(url)
                            .setWebTitle(webTitle)
                            .setOnCollectClickListener { view ->
                                openImageCollect(this@BaseActivity, url, webTitle, view)
                            }
                            .show()
                        // Clearing after showing stops the same link from being offered again on
                        // the next focus gain; on failure the clipboard is left untouched.
                        clearTextInClipBoard(this@BaseActivity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun handleClipboardDelayed() {
        // Runs two seconds after scheduling, so the activity may have finished by then.
        if (!isFinishing && !isDestroyed) {
            handleClipboardUrl()
        }
    }

    private fun openImageCollect(activity: BaseActivity, url: String, title: String, view: View) {
        ImageCollectActivity.start(activity, url, title)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun finishModal() {
        // Calls super.finish to bypass this class's slide transition.
        super.finish()
        overridePendingTransition(R.anim.anim_none, R.anim.fade_out)
    }

    val isAuthrized: Boolean
        get() = HBAuthManager.sharedManager().isAuthrized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMiuiStatusBarDarkMode(this, true)
            setMeizuStatusBarDarkIcon(this, true)
        }
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorPrimary), true)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            return
        }

        if (!DeviceUtils.isAgreePrivacyProtocol()) {
            // 未同意隐私协议前，检测剪切板的功能不执行
            return
        }

        // Removing the pending task first means rapid focus changes leave only one check, two
        // seconds after the last focus gain.
        MainThreadPoster.remove("collectImages")
        MainThreadPoster.postDelayed({ handleClipboardDelayed() }, "collectImages", 2000)
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun startLogin() {
        LoginActivity.start(this)
    }

    fun startModalActivity(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun startModalActivityForResult(intent: Intent?, requestCode: Int) {
        // A null intent throws here through !!.
        super.startActivityForResult(intent!!, requestCode)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun updateStatusBarColor(color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // parseColor throws IllegalArgumentException for strings it cannot read, while for
            // example "#FF0000" works; before Lollipop this method changes nothing.
            window.statusBarColor = Color.parseColor(color)
        }
    }
}
