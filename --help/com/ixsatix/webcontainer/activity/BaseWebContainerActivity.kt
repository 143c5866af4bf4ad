package com.ixsatix.webcontainer.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.activity.TopActivityManager
import app.balance.BalanceResultHandler
import app.bridge2.BridgeDispatcher
import com.ixsatix.module.common.events.pay.OrderPayResultEvent as PayResultEvent
import app.permission.PermissionUtils
import app.thread.MainThread
import app.common.toast.ToastUtils
import usage.AnalyticsParams

import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.permissions.showPermissionHintWithContent
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import com.ixsatix.webcontainer.bridge.ResultCallback
import com.ixsatix.webcontainer.preload.AudioCaptureChromeClient
import com.ixsatix.webcontainer.preload.PlusUrlHelper
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankConfig
import com.ixsatix.webcontainer.shadow.WebContainerDisplayType
import com.ixsatix.webcontainer.shadow.WebContainerHalfPageConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Reads the extras that Launcher.start writes and hosts a WebContainerFragment in R.id.container.
 * Subclasses supply the layout and configureImmersionBar.
 */
abstract class BaseWebContainerActivity : IxsatixActivity(), ResultCallback {

    private var fragment: WebContainerFragment? = null
    private var webUrl: String? = null
    private var title: String? = null
    private var showTitle: Boolean = false
    private var disableBackspaceKey: Boolean = false

    override fun initData() {
    }

    override fun initView() {
    }

    fun getFragment(): WebContainerFragment? {
        return fragment
    }

    override fun onResult(title: String) {
        fragment?.let {
            it.setWebTitle(title)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        throw NullPointerException()
    }

    /**
     * 处理余额支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onPayResult(event: BalanceResultEvent) {
        if (!isSameSession(event)) {
            return
        }
        BalanceResultHandler.handleBalanceResult(event)
    }

    /**
     * An event without a sessionId, or without extras, applies to every open container. Otherwise
     * it applies only to the activity whose object id matches.
     */
    private fun isSameSession(event: BalanceResultEvent): Boolean {
        val eventSessionId: Any? = event.getExtra()?.get("sessionId")
        return if (eventSessionId == null) {
            true
        } else {
            eventSessionId == ObjectUtils.getObjectId(this)
        }
    }

    /**
     * Back goes through web history first. With disable_backspace_key set, it posts a will-close
     * event to the bridge instead of closing. Otherwise it finishes as usual. A null container id
     * throws at the assertion.
     */
    override fun onBackPressed() {
        val tempFragment = fragment
        if (tempFragment != null && tempFragment.canGoBack()) {
            fragment?.onBackPressed()
        } else if (disableBackspaceKey) {
            val containerId = ObjectUtils.getObjectId(this)
            BridgeDispatcher.container.postContainerWillCloseEvent(containerId!!)
        } else {
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webUrl = intent.getStringExtra("web_url")
        title = intent.getStringExtra("title")
        showTitle = intent.getBooleanExtra("show_title", false)
        disableBackspaceKey = intent.getBooleanExtra("disable_backspace_key", false)
        // A missing or empty URL closes the screen before any fragment is built. The return is
        // needed because finish() does not stop onCreate.
        if (webUrl.isNullOrEmpty()) {
            finish()
            return
        }
        webUrl?.let {
            configureImmersionBar(it)
            // This runs only on first creation. After recreation the fragment manager restores its
            // own fragment, so no second one is added.
            if (savedInstanceState == null) {
                // A blank_config of any other type is treated as absent.
                val blankConfig = intent.getSerializableExtra("blank_config").let {
                    if (it is GDWebContainerBlankConfig) {
                        it
                    } else {
                        null
                    }
                }
                val customKeyboard = intent.getBooleanExtra("custom_keyboard", false)
                fragment = WebContainerFragment.createInstance(it, title, showTitle, blankConfig, customKeyboard)
                fragment?.also { fragment ->
                    supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
                }
            }
            // Editor URLs need storage permission. The request is posted 300 ms later on the main
            // thread, and its result comes back under request code 1002.
            if (PlusUrlHelper.instance.isEditorUrl(it)) {
                if (!PermissionUtils.hasStoragePermission(this)) {
                    val activity = this
                    MainThread.postDelayed({
                        // 申请 sdcard 读写权限
                        activity.showPermissionHintWithContent(
                            if ("insMind" == ShadowManager.getContainerBridge().appName) {
                                R.string.permission_request_permission_sdcard_content
                            } else {
                                R.string.request_permission_sdcard_content
                            }
                        )
                        PermissionUtils.requestStoragePermission(activity, 1002)
                    }, 300)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Audio capture results are consumed first and never reach the storage check.
        if (AudioCaptureChromeClient.onRequestPermissionsResult(this, requestCode, grantResults)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If storage permission is still denied after the request, a tip is shown and the screen
        // closes.
        if (requestCode == 1002) {
            // sdcard 读写权限申请
            if (!PermissionUtils.hasStoragePermission(this)) { // 授权被拒绝
                ToastUtils.showResToastIn(this, R.string.permission_storage_deny_tip)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A null URL is passed as an empty string so the checker always gets a value.
        if (PlusUrlHelper.instance.isEditorUrl(webUrl ?: "")) {
            AnalyticsParams.getInstance().setEditorType("平面融合编辑器")
        }
    }

    abstract fun configureImmersionBar(webUrl: String)

    override fun onDestroy() {
        // Audio capture state is released before the activity is torn down.
        AudioCaptureChromeClient.onActivityDestroyed(this)
        super.onDestroy()
    }

    companion object Launcher {
        /**
         * Only BOTTOM_TO_TOP_HALF opens the bottom sheet activity; every other display type uses
         * WebContainerActivity. The extra keys must match the ones read in onCreate and in the
         * subclasses.
         */
        fun start(
            url: String?,
            title: String? = null,
            showTitle: Boolean = false,
            fitImmersionBar: Boolean = true,
            immersionStatusBar: Boolean = true,
            disableBackspaceKey: Boolean = false,
            blankConfig: GDWebContainerBlankConfig? = null,
            displayType: WebContainerDisplayType = WebContainerDisplayType.LEFT_TO_RIGHT,
            halfPageConfig: WebContainerHalfPageConfig? = null,
            supportFinishConfirm: Boolean = false,
            customKeyboard: Boolean = false,
        ) {
            val cls = if (displayType == WebContainerDisplayType.BOTTOM_TO_TOP_HALF) WebContainerBottomSheetActivity::class.java else WebContainerActivity::class.java
            // The top activity is preferred. The application context is the fallback and needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            val context = TopActivityManager.getTopActivity() ?: IxsatixApplication.getContext()
            val intent = Intent(context, cls).apply {
                putExtra("web_url", url)
                putExtra("title", title)
                putExtra("show_title", showTitle)
                putExtra("blank_config", blankConfig)
                putExtra("fitImmersionBar", fitImmersionBar)
                putExtra("immersionStatusBar", immersionStatusBar)
                putExtra("disable_backspace_key", disableBackspaceKey)
                putExtra("custom_keyboard", customKeyboard)
                // half_page_config is written only when given, so the sheet keeps its layout
                // defaults otherwise.
                halfPageConfig?.let { putExtra("half_page_config", halfPageConfig) }
                putExtra("support_finish_confirm", supportFinishConfirm)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // The slide-in animation applies only when launched from an activity.
            // WebContainerBottomSheetActivity.finish plays the matching slide-out.
            if (context is Activity && (displayType == WebContainerDisplayType.BOTTOM_TO_TOP || displayType == WebContainerDisplayType.BOTTOM_TO_TOP_HALF)) {
                context.overridePendingTransition(R.anim.anim_bottom_slide_in, R.anim.anim_scale_out)
            }
        }
    }
}
