/*
 * Runs the main screen: a bottom navigation bar switches among root tab fragments, and the screen
 * reacts app-wide to login, logout, unread, network and detach events delivered through EventBus.
 * onCreate first fills the fragments array, either by creating the fragments or by finding
 * restored ones. It then wires the bar, registers for events and starts the polling service, and
 * only after that runs the startup checks: config and update, browser URL, job setup, router link
 * and push alias. The collect tab has no fragment and opens an add menu instead; its picker and
 * camera results return through onActivityResult into CreatePinActivity.
 */
package com.huaban.android.modules.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.base.BaseRootTabFragment
import com.huaban.android.common.Models.HBVersion
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.LoginEvent
import com.huaban.android.common.Services.LogoutEvent
import com.huaban.android.common.Services.NeedLoginEvent
import com.huaban.android.common.Services.NetworkNotAvailableEvent
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.ConfigAPI
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.dialog.AddImageDialog
import com.huaban.android.events.DetachEvent
import com.huaban.android.events.NewUnreadEvent
import com.huaban.android.events.ScrollToTopEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.inNoLongNotify
import com.huaban.android.extensions.isNewVersion
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.board.BoardFragment
import com.huaban.android.modules.board.create.BoardEditingActivity
import com.huaban.android.modules.common.ImageCollectGuideActivity
import com.huaban.android.modules.discover.DiscoverFragment
import com.huaban.android.modules.discover.DiscoverPinFragment
import com.huaban.android.modules.explore.ExploreFragment
import com.huaban.android.modules.home.HomeFragment
import com.huaban.android.modules.home.HomePinFragment
import com.huaban.android.modules.job.JobActivity
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.huaban.android.modules.pin.detail.PinDetailFragment
import com.huaban.android.modules.search.SearchFragment
import com.huaban.android.modules.search.SearchTabFragment
import com.huaban.android.modules.splash.SplashActivity
import com.huaban.android.modules.users.profile.UserFragment
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.services.PollingService
import com.huaban.android.tracking.AnalyticsTracker
import com.huaban.android.util.UpdateUtil
import com.huaban.android.vendors.ImagePickUtil
import com.huaban.android.vendors.PollingUtils
import com.huaban.android.vendors.PreferenceUtil
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.BottomNavigationBar
import com.umeng.analytics.MobclickAgent
import com.vector.update_app.service.DownloadService
import com.ixsatix.shadowinterface.ShadowBridgeHolder
import kotlinx.android.synthetic.main.activity_main.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * Implements OnBackToFirstListener so root tab fragments can send the user back to the home tab
 * through onBackToFirstFragment.
 */
class MainActivity : BaseActivity(), BaseRootTabFragment.OnBackToFirstListener {

    companion object {
        /**
         * Intent extra holding a URI string; handleRouterIntent reads it from both onCreate and
         * onNewIntent.
         */
        const val KEY_EXTRA_ROUTER_PORTAL = "routerPortal"

        /**
         * These indices serve both as bottom bar tab positions and as slots in the fragments
         * array.
         */
        val TAB_POSITION_HOME = 0
        val TAB_POSITION_DISCOVER = 1
        val TAB_POSITION_COLLECT = 2
        val TAB_POSITION_SEARCH = 3
        val TAB_POSITION_MINE = 4
    }

    /**
     * Set by fetchAppConfig. The update dialog's download button reads url and md5 from here, not
     * from its own parameter.
     */
    private var latestVersion: HBVersion? = null
    /**
     * Preference key under which showJobActivity stores the launch time in milliseconds.
     */
    private val jobDateKey = "SP_KEY_SHOW_SET_JOB_DATE"
    /**
     * Lazily created. These instances go into fragments only on a fresh start; after a restore,
     * the tab slots are filled by findFragment.
     */
    private val userFragment by lazy { UserFragment() }
    private val discoverFragment by lazy { DiscoverFragment() }
    private val searchFragment by lazy { SearchTabFragment() }
    private val homeFragment by lazy { HomeFragment() }
    /**
     * One slot per tab position. The TAB_POSITION_COLLECT slot is never assigned, so it stays
     * null.
     */
    private val fragments = arrayOfNulls<SupportFragment>(5)

    /**
     * Shown by onNewUnreadEvent while another tab is selected, and hidden when the mine tab is
     * selected.
     */
    private val badgeItem by lazy {
        ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.unread_messages_bg)
                .setSizeInDp(this, 8, 8)
    }

    /**
     * Only a signed-in user whose extra exists but has no jobId is sent on to showJobActivity. A
     * missing user or a missing extra does nothing.
     */
    private fun checkJobSetup() {
        val user = HBAuthManager.sharedManager().currentUser()
        val extra = user?.extra
        if (extra != null && extra.jobId == null) {
            showJobActivity()
        }
    }

    private fun showPrivacyPolicy() {
        val privacyPolicyConfirmed = PreferenceUtil(this).getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)
        if (privacyPolicyConfirmed) return

        val privacyView = WebView(this)
        privacyView.loadUrl("https://download.app.example/docs/privacy-policy/index.html")

        MaterialDialog.Builder(this)
                .title("用户协议与隐私政策")
                .customView(privacyView, true)
                .positiveText("同意并继续")
                .negativeText("拒绝")
                .negativeColorRes(R.color.g_40)
                .cancelable(false)
                .onPositive { _, _ ->
                    PreferenceUtil(this).set(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, true)
                }
                .onNegative { _, _ ->
                    finish()
                }.show()
    }

    /**
     * The URL comes from an extra set by SplashActivity. A missing or blank value returns early;
     * otherwise an ACTION_VIEW intent hands the URI to whatever app handles it.
     */
    private fun openUrlInBrowser(intent: Intent) {
        val webUrl = intent.getStringExtra(SplashActivity.OPEN_URL_IN_BROWSER)
        if (webUrl.isNullOrBlank()) return
        val action = Intent()
        action.action = Intent.ACTION_VIEW
        action.data = Uri.parse(webUrl)
        startActivity(action)
    }

    /**
     * Each step of the callback returns silently if its piece of the response is missing, so a
     * failed or partial config never shows a dialog.
     */
    private fun fetchAppConfig() {
        val call = HBServiceGenerator.createService(ConfigAPI::class.java).fetchConfig()
        call.enqueueWithBlock { _, response ->
            val config = response?.body() ?: return@enqueueWithBlock
            val apps = config.apps ?: return@enqueueWithBlock
            latestVersion = apps.android
            val version = latestVersion ?: return@enqueueWithBlock
            // Skips showing the dialog once the activity is finishing, because the response can
            // arrive after the screen has been closed.
            if (isFinishing) return@enqueueWithBlock
            val currentVersion = this@MainActivity.packageManager.getPackageInfo(packageName, 0).versionName
            // The update dialog appears only when the remote version is newer and the user has not
            // muted it.
            if (isNewVersion(version, currentVersion) && !inNoLongNotify(version, this@MainActivity)) {
                showUpdateDialog(version, this@MainActivity)
            }
        }
    }

    /**
     * The id must parse as a Long, because toLong throws NumberFormatException otherwise. If the
     * fetch returns a board, it opens inside the home fragment; an empty body shows nothing.
     */
    private fun openBoard(value: String) {
        HBServiceGenerator.createService(BoardApi::class.java)
                .fetchBoard(value.toLong())
                .enqueueWithBlock { _, response ->
                    response?.body()?.board?.let {
                        BoardFragment.startFragment(it, homeFragment)
                    }
                }
    }

    private fun openExplore(value: String) {
        ExploreFragment.start(value, homeFragment)
    }

    /**
     * Uses subscribe with an empty error handler instead of enqueueWithBlock, so a failed fetch is
     * dropped without feedback.
     */
    private fun openPin(value: String) {
        HBServiceGenerator.createService(PinApi::class.java)
                .fetchPin(value.toLong())
                .subscribe({
                    if (it?.pin != null) {
                        PinDetailFragment.startSinglePinView(homeFragment, it.pin)
                    }
                }, {
                    //NOP
                })
    }

    private fun openUser(value: String) {
        UserViewPagerFragment.start(value.toLong(), homeFragment)
    }

    /**
     * Keeps the push alias in step with the current user: it is set to gdId when one exists, and
     * deleted when there is no user, no extra or no gdId.
     */
    private fun updatePushAlias() {
        var hasGdId = false
        HBAuthManager.sharedManager().currentUser()?.extra?.gdId?.let {
            hasGdId = true
            ShadowBridgeHolder.bridgeProvider.messageBridge.setAlias(it)
        }
        if (!hasGdId) {
            ShadowBridgeHolder.bridgeProvider.messageBridge.deleteAlias()
        }
    }

    private fun handleRouterIntent(intent: Intent) {
        val routerPortal = intent.getStringExtra(KEY_EXTRA_ROUTER_PORTAL)
        if (routerPortal == null || routerPortal.isEmpty()) return
        val uri = Uri.parse(routerPortal)
        val action = uri.host
        val routerActions = arrayListOf("pins", "boards", "explore", "users")
        if (routerActions.contains(action)) {
            val id: String? = uri.pathSegments.getOrNull(0)
            if (id != null && action != null) {
                when (action) {
                    "pins" -> this.openPin(id)
                    "boards" -> this.openBoard(id)
                    "explore" -> this.openExplore(id)
                    "users" -> this.openUser(id)
                }
            }
        } else {
            Router.route(this, routerPortal)
        }
    }

    /**
     * Selects the home tab and shows its fragment directly, so the first screen appears before any
     * tab callback has run.
     */
    private fun setupBottomNavigation() {
        bottom_navigation.selectTab(TAB_POSITION_HOME)
        showHideFragment(fragments[TAB_POSITION_HOME])

        bottom_navigation.setTabSelectedListener(object : BottomNavigationBar.TabSelectedListener {
            override fun onTabReselected(position: Int) {
                val currentFragment = fragments[position]
                // Falls back to 1 when the slot is null, so a missing fragment is treated as
                // already being at its root.
                val fragmentStackCount = currentFragment?.childFragmentManager?.backStackEntryCount ?: 1
                // A count above 1 pops back to that tab's root child. A count of exactly 1 posts
                // ScrollToTopEvent with the position. A count of 0 does nothing.
                if (fragmentStackCount > 1) {
                    // 如果不在该Tab的首页，则回到首页
                    when (currentFragment) {
                        is HomeFragment -> currentFragment.popToChild(HomePinFragment::class.java, false)
                        is DiscoverFragment -> currentFragment.popToChild(DiscoverPinFragment::class.java, false)
                        is UserFragment -> currentFragment.popToChild(UserViewPagerFragment::class.java, false)
                        is SearchTabFragment -> currentFragment.popToChild(SearchFragment::class.java, false)
                    }
                } else if (fragmentStackCount == 1) {
                    // 如果已经处在该Tab的首页，则通知该Tab的fragment
                    EventBus.getDefault().post(ScrollToTopEvent(position))
                }
            }

            override fun onTabSelected(position: Int, prevPosition: Int) {
                // Logs the selected tab index as an analytics event before switching fragments.
                MobclickAgent.onEvent(this@MainActivity.applicationContext, UmengEvent.CORE_MAIN_TAB, mutableMapOf("index" to position.toString()))
                // Shows the new tab's fragment and hides the previous one.
                showHideFragment(fragments[position], fragments[prevPosition])
                if (position == TAB_POSITION_MINE) {
                    badgeItem.hide()
                }
            }

            // Returning false blocks the switch. For the mine and collect tabs, a signed-out user
            // is sent to LoginActivity instead.
            override fun onTabWillBeSelected(position: Int): Boolean {
                // 需要登录才有该按钮的权限
                if (position == TAB_POSITION_MINE || position == TAB_POSITION_COLLECT) {
                    if (HBAuthManager.sharedManager().isAuthrized) {
                        return true
                    } else {
                        LoginActivity.start(this@MainActivity)
                        return false
                    }
                }
                return true
            }

            // Only the collect position is handled here: it opens the add menu with the tab bar as
            // source and returns true. Every other position returns false.
            override fun onTabEmptySelected(position: Int): Boolean {
                return if (position == TAB_POSITION_COLLECT) {
                    this@MainActivity.onUserAddClicked("tab栏")
                    true
                } else {
                    false
                }
            }
        })
    }

    /**
     * Compares local year, month and day through Date's getters, so 23:59 and 00:01 of the next
     * day give false.
     */
    private fun isSameDay(timeMillis: Long): Boolean {
        val date = Date(timeMillis)
        val today = Date()
        return today.year == date.year && today.month == date.month && today.date == date.date
    }


    /**
     * Runs from onStart and logoutEvent. A signed-out user left on the search or mine tab is moved
     * back to home.
     */
    private fun syncTabWithLogin() {
        val currentTab = bottom_navigation.mSelectedPosition
        val isLogined = HBAuthManager.sharedManager().isAuthrized
        if (!isLogined && (currentTab == TAB_POSITION_SEARCH || currentTab == TAB_POSITION_MINE)) {
            bottom_navigation.selectTab(TAB_POSITION_HOME)
        }
    }

    /**
     * The current time is stored before the launch, so later calls read a nonzero value and skip
     * the job screen.
     */
    private fun showJobActivity() {
        val pre = PreferenceUtil(this)
        val lastShowSetJobDate = pre.getLong(jobDateKey)
        if (lastShowSetJobDate == 0L && !isSameDay(lastShowSetJobDate)) {
            pre.set(jobDateKey, System.currentTimeMillis())
            startActivity(Intent(this, JobActivity::class.java))
        }
    }

    /**
     * Text comes from the version parameter, while the download reads latestVersion. When called
     * from fetchAppConfig, both point to the same object.
     */
    private fun showUpdateDialog(version: HBVersion, context: Context) {
        var dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_update)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        val tvUpdate = dialog.findViewById<TextView>(R.id.tv_update)
        val tvVersion = dialog.findViewById<TextView>(R.id.tv_version)
        val tvUpdateInfo = dialog.findViewById<TextView>(R.id.tv_update_info)
        val tvNoTip = dialog.findViewById<TextView>(R.id.tv_no_tip)
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        tvVersion.text = version.version
        tvUpdateInfo.text = version.changelog
        tvUpdate.setOnClickListener {
            // While DownloadService is running, tapping update only shows a toast and leaves the
            // dialog open.
            if (DownloadService.isRunning) {
                Toast.makeText(this@MainActivity, "正在下载", Toast.LENGTH_SHORT).show()
            } else {
                UpdateUtil.downloadApk(this@MainActivity, latestVersion?.url, latestVersion?.md5)
                dialog.dismiss()
            }

        }
        //不再提醒该版本新特性
        tvNoTip.setOnClickListener {
            // Stores this version's string under the no-longer-notify preference key, then closes
            // the dialog.
            PreferenceUtil(this@MainActivity).set(PreferenceUtil.KEY_APK_DOWNLOAD_NO_LONGER_NOTIFY, version.version)
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }
    }

    // == 滑动事件处理过程
    private val touchListeners = ArrayList<TouchEventListener>()

    /**
     * Each registered listener sees every event before normal dispatch. An
     * IllegalArgumentException thrown by a listener or by dispatch is caught, and the event is
     * then reported as unhandled by returning false.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            for (listener in touchListeners) {
                listener.onTouchEvent(ev)
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The list holds strong references, so callers must unregister. Adding the same listener twice
     * makes it receive each event twice.
     */
    fun registerTouchListener(listener: TouchEventListener) {
        touchListeners.add(listener)
    }

    /**
     * Removes one occurrence of the listener; a listener that was never registered leaves the list
     * unchanged.
     */
    fun unRegisterTouchListener(listener: TouchEventListener) {
        touchListeners.remove(listener)
    }

    interface TouchEventListener {
        fun onTouchEvent(event: MotionEvent)
    }
    // 结束滑动事件处理过程==



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(logoutEvent: LoginEvent) {
        // On login, sets the push alias to the new user's gdId if one exists; otherwise the alias
        // is left as it was.
        HBAuthManager.sharedManager().currentUser()?.extra?.gdId?.let {
            ShadowBridgeHolder.bridgeProvider.messageBridge.setAlias(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logoutEvent(logoutEvent: LogoutEvent) {
        // 根据不同的登录退出状态，切换到默认的
        syncTabWithLogin()

        // Logging out always removes the push alias, after the tab has been moved off any screen
        // that needs a login.
        ShadowBridgeHolder.bridgeProvider.messageBridge.deleteAlias()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needLogin(needLoginEvent: NeedLoginEvent) {
        // Shown when a NeedLoginEvent arrives, before startLogin opens the login flow again.
        Toast.makeText(this@MainActivity, "登录信息已过期,请重新登录", Toast.LENGTH_SHORT).show()
        startLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Album picks are read whenever data is non-null, and resultCode is not checked on this
        // path.
        if (requestCode == ImagePickUtil.REQUEST_PICK_IMAGE) {
            if (data != null) {
                val filePaths = imagePicker.getFilePathsFromIntent(data)
                CreatePinActivity.start(this, filePaths, getString(R.string.pin_from_album), false)
            }
        } else if (requestCode == ImagePickUtil.REQUEST_IMAGE_CAPTURE) {
            // A capture is used only on RESULT_OK. captureCallback supplies the single file path
            // that is passed to CreatePinActivity.
            if (resultCode == Activity.RESULT_OK) {
                imagePicker.captureCallback {
                    val filePaths = arrayListOf(it)
                    CreatePinActivity.start(this, filePaths, getString(R.string.pin_from_camera), true)
                }
            }
        } else if (requestCode == CreatePinActivity.REQUEST_REPICK_IMAGE) {
            if (resultCode == CreatePinActivity.RESULT_RETRY) {
                // True when the user is signed out or has a blank tel. Example: a signed-in user
                // with a tel gives false, while a signed-out user gives true.
                val isPickAllowed = !(HBAuthManager.sharedManager().isAuthrized && !HBAuthManager.sharedManager().currentUser()?.tel.isNullOrBlank())
                // The earlier selection is passed back to the picker, so a retry from
                // CreatePinActivity starts with the same files.
                val prePicks = data?.getStringArrayListExtra(CreatePinActivity.KEY_FILE_PATHS)
                imagePicker.startPickImage(isPickAllowed, false, prePicks)
            }
        } else if (requestCode == CreatePinActivity.REQUEST_RECAPTURE) {
            if (resultCode == CreatePinActivity.RESULT_RETRY) {
                imagePicker.startCapture()
            }
        }
    }

    /**
     * Called by root tab fragments; it selects the home tab through the bar, as a tap would.
     */
    override fun onBackToFirstFragment() {
        bottom_navigation.selectTab(TAB_POSITION_HOME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // On a fresh start, the lazy fragments are created and loaded as roots in the container,
        // with the home tab shown.
        if (savedInstanceState == null) {
            fragments[TAB_POSITION_HOME] = homeFragment
            fragments[TAB_POSITION_DISCOVER] = discoverFragment
            fragments[TAB_POSITION_SEARCH] = searchFragment
            fragments[TAB_POSITION_MINE] = userFragment

            loadMultipleRootFragment(R.id.main_fragments_container, TAB_POSITION_HOME,
                    fragments[TAB_POSITION_HOME],
                    fragments[TAB_POSITION_DISCOVER],
                    fragments[TAB_POSITION_SEARCH],
                    fragments[TAB_POSITION_MINE])
        } else {
            // After recreation, the framework has already restored the fragments, so they are
            // looked up by class instead of being created again.
            fragments[TAB_POSITION_HOME] = findFragment(HomeFragment::class.java)
            fragments[TAB_POSITION_DISCOVER] = findFragment(DiscoverFragment::class.java)
            fragments[TAB_POSITION_SEARCH] = findFragment(SearchTabFragment::class.java)
            fragments[TAB_POSITION_MINE] = findFragment(UserFragment::class.java)
        }

        // Must run after fragments is filled, because it shows fragments[TAB_POSITION_HOME] right
        // away.
        setupBottomNavigation()

        // Registered here and unregistered in onDestroy; every @Subscribe handler below relies on
        // this.
        EventBus.getDefault().register(this)
        // The service class and action string must match those passed to stopPollingService in
        // onDestroy.
        PollingUtils.startPollingService(this, 10, PollingService::class.java, "com.huaban.android.service.PollingService")

        // Startup checks run only after event registration. handleRouterIntent uses homeFragment
        // as the host for detail screens.
        fetchAppConfig()
        openUrlInBrowser(intent)
        checkJobSetup()
        handleRouterIntent(intent)
        updatePushAlias()
    }


    override fun onDestroy() {
        super.onDestroy()

        // 清除事件监听
        EventBus.getDefault().unregister(this)


        PollingUtils.stopPollingService(this, PollingService::class.java, "com.huaban.android.service.PollingService")
    }

    /**
     * A re-delivered intent is routed again, but only the router extra is handled; the browser URL
     * extra is read only in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleRouterIntent(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewUnreadEvent(event: NewUnreadEvent) {
        // The unread dot is not shown while the mine tab is on screen.
        if (bottom_navigation.mSelectedPosition != TAB_POSITION_MINE) {
            badgeItem.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results to the picker, which requested them for album or camera
        // access.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, so a logout that happened elsewhere also
        // moves the tab.
        syncTabWithLogin()
    }

    /**
     * One picker bound to this activity is shared by the add menu, onActivityResult and the
     * permission callback.
     */
    private val imagePicker by lazy {
        ImagePickUtil(this)
    }

    /**
     * The source string is only passed to AnalyticsTracker. Menu positions 1 to 4 map to album,
     * camera, link guide and new board; any other position just dismisses the dialog.
     */
    fun onUserAddClicked(source: String) {
        val dialog = AddImageDialog()
        dialog.setOnMenuSelectListener(object : AddImageDialog.OnMenuSelectListener {
            override fun onSelect(position: Int) {
                when (position) {
                    1 -> {
                        MobclickAgent.onEvent(this@MainActivity, UmengEvent.MINE_ADD_ALBUM)
                        val isPickAllowed = !(HBAuthManager.sharedManager().isAuthrized && !HBAuthManager.sharedManager().currentUser()?.tel.isNullOrBlank())
                        imagePicker.startPickImage(isPickAllowed, false)
                    }
                    2 -> {
                        MobclickAgent.onEvent(this@MainActivity, UmengEvent.MINE_ADD_CAMERA)
                        imagePicker.startCapture()
                    }
                    3 -> {
                        MobclickAgent.onEvent(this@MainActivity, UmengEvent.MINE_ADD_LINK)
                        ImageCollectGuideActivity.start(this@MainActivity)
                    }
                    4 -> {
                        MobclickAgent.onEvent(this@MainActivity, UmengEvent.MINE_ADD_BOARD)
                        BoardEditingActivity.startCreating(this@MainActivity)
                    }
                }
                dialog.dismiss()
            }

        })
        dialog.show(supportFragmentManager, "AddImageDialog")
        AnalyticsTracker.trackUploadButtonClick(source)
    }

    // == 断网错误
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showNetworkNotAvailableError(event: NetworkNotAvailableEvent) {
        // Shows a warning toast for every NetworkNotAvailableEvent.
        es.dmoral.toasty.Toasty.warning(this, "网络无法连接，请检查你的网络设置", Toast.LENGTH_SHORT, true).show()
    }
    // 结束断网错误==

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun triggerNavigationBar(event: DetachEvent) {
        // DetachEvent.isShow sets the bar to VISIBLE; otherwise it is set to GONE, so it also
        // takes up no space.
        if (event.isShow) {
            bottom_navigation.visibility = View.VISIBLE
        } else {
            bottom_navigation.visibility = View.GONE
        }
    }
}
