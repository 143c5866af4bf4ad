/*
 * Hosts the clip template editor. onCreate runs initialize, which configures shared editor
 * singletons, the window and the event bus, reads routing parameters from the launching Intent,
 * and adds one TemplateFragment under a fixed tag. Later work is forwarded to that fragment, which
 * is looked up by tag on every call, so a call made while it is absent does nothing. The
 * activity-scoped EditViewModel is the shared state: the painter strategy, the APM provider and
 * the cover-saving path all read it, and its businessMode decides whether animation and result
 * callbacks reach the fragment.
 */
package com.ixsatix.video.clip.template

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.android.sls.apm.EditInfoOwner
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.tools.base.observePermission
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.painter.core.config.EditorConfig2 as EditorConfig
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.apm.ApmEditInfoProvider
import com.ixsatix.video.clip.apm.VideoEditSetupApm
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.base.VideoPainterStrategy
import com.ixsatix.video.clip.base.capability.DialogCapability
import com.ixsatix.video.clip.base.capability.DialogCapabilityImpl
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.databinding.ActivityTemplateBinding
import com.ixsatix.xfoundation.XMediaLoader
import billing.BillingEvent
import events.FontBitmapCancelEvent
import events.FontBitmapEvent
import capability.AnimationCapability
import tracker.PageTracker
import com.ixsatix.android.sls.apm.edit.EditInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.log.AppLogger as Logger
import locale.LocaleManager
import java.io.File

/**
 * The loading dialog used while saving comes through delegation to a DialogCapabilityImpl created
 * with this activity.
 */
class TemplateActivity : AppCompatActivity(R.layout.activity_template),
    BaseVideoNavigationFragment.TransitionListener, EditInfoOwner,
    DialogCapability by DialogCapabilityImpl() {

    companion object {
        /**
         * The same tag is used to add the fragment and to find it, so every forwarder depends on
         * it matching.
         */
        private const val TAG_FRAGMENT = "TemplateFragment"
    }

    private val editViewModel: EditViewModel by viewModels()
    private val binding: ActivityTemplateBinding by viewBinding(CreateMethod.BIND)

    init {
        // Runs at construction, before onCreate, so the APM start mark comes before any of the
        // setup here.
        VideoEditSetupApm.markStart()
    }

    private fun initialize() {
        initServices()
        initWindow()
        // A missing map, a missing key or a non-String value all fall back to the empty string;
        // the same holds for enter_channel below.
        editViewModel.editTag = getRoutingParameters()?.get("from") as? String ?: ""
        WindSharedInfoManager.getInstance().setEnterChannel(getRoutingParameters()?.get("enter_channel") as? String ?: "")
        // After recreation the fragment manager restores the tagged fragment, and this check keeps
        // a second copy from replacing it.
        if (findTemplateFragment() == null) showTemplateFragment()
        observePermission()
    }

    override val editInfoProvider: EditInfoProvider
        get() = createApmTracker()

    private fun createApmTracker(): EditInfoProvider = ApmEditInfoProvider(editViewModel)

    private fun findTemplateFragment(): TemplateFragment? =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? TemplateFragment

    private fun initServices() {
        // The shared EditorConfig instance receives a strategy bound to this activity's
        // EditViewModel.
        EditorConfig.getInstance().setPainterStrategy(VideoPainterStrategy(editViewModel))
        AnimationCapability.getInstance().init(listOf(13), 0L)
        // The text, sticker and watermark panels' categories (the video's function filters, position 13), as the clip
        // editor loads them.
        ImageMarkDataManager.getInstance().loadDataFromDbWithNetworkPreload(13, 0L)
    }

    private fun initWindow() {
        // The test is strictly greater than O, so on API 26 itself the fullscreen flag and status
        // bar color are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.BLACK
        }
        // This registration is paired with the unregister in onDestroy; because it sits in
        // initialize, it happens once per onCreate.
        EventBus.getDefault().register(this)
        XMediaLoader.load(
            IxsatixApplication.getApplication(), XMediaLoader.Module.All, XMediaLoader.Scope.Library
        )
    }

    private fun showTemplateFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragmentContainer, TemplateFragment.createInstance(), TAG_FRAGMENT)
            .commitAllowingStateLoss()
    }

    /**
     * Wrapping the base context before the activity uses it makes this activity's resources follow
     * the locale applied by LocaleManager.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleManager.getInstance().wrap(newBase))
    }

    override fun onEnterAnimationStart2(fragment: Fragment) {
        // Only SIMPLE mode forwards the callback; every other mode ignores it.
        when (editViewModel.businessMode) {
            BusinessMode.SIMPLE -> lifecycleScope.launch {
                findTemplateFragment()?.onEnterAnimationStart(fragment)
            }

            else -> Unit
        }
    }

    override fun onExitAnimationStart2(fragment: Fragment) {
        when (editViewModel.businessMode) {
            BusinessMode.SIMPLE -> lifecycleScope.launch {
                // Exit forwarding waits 10 ms on the lifecycle scope before reaching the fragment,
                // while enter forwarding does not wait.
                delay(10)
                findTemplateFragment()?.onExitAnimationStart(fragment)
            }

            else -> Unit
        }
    }

    override fun onAnimationEnd(fragment: Fragment) {
        super.onAnimationEnd(fragment)
    }

    /**
     * Runs on Main, wrapping the whole save in an optional loading dialog. When no cover has been
     * chosen and history reports changes, it seeks to 0, waits 200 ms, grabs the frame within the
     * canvas bounds and, on IO, writes it as a quality-90 JPEG into the materials directory. Any
     * failure in that capture is printed and leaves the path null.
     */
    suspend fun saveCoverHistory(showLoading: Boolean = true) {
        withContext(Dispatchers.Main) {
            if (showLoading) {
                showLoadingDialog(R.string.mark_saving, this@TemplateActivity)
            }
            var previewCoverPathTmp: String? = null
            // Both conditions must hold; an explicit cover or an unmodified history skips capture
            // and posts a null path.
            if (editViewModel.coverViewModel.coverType() == CoverCoat.CoverType.NULL && editViewModel.historyViewModel.modified) {
                editViewModel.playerViewModel.seekSnapped(0)
                try {
                    delay(200)
                    val item = editViewModel.canvasViewModel.getCanvasBounds()
                    val fetchCurrentFrame: Bitmap? =
                        editViewModel.playerViewModel.fetchCurrentFrame(item)
                    previewCoverPathTmp = withContext(Dispatchers.IO) {
                        // The name carries the current time in milliseconds, so two saves within
                        // the same millisecond would share one file name.
                        File(Config.getMaterialsDir(), "default_cover_${System.currentTimeMillis()}.jpg")
                            .absolutePath.also { path ->
                                FileUtils.saveBitmapWithQuality(fetchCurrentFrame, path, 90)
                            }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // postSave runs whether capture was skipped, failed or succeeded, with the path or
            // null.
            editViewModel.historyViewModel.postSave(previewCoverPathTmp, false)
            if (showLoading) {
                dismissLoadingDialog()
            }
        }
    }

    fun clearChildFragments() {
        // All child fragments of the template fragment are removed in one transaction; nothing
        // happens if that fragment is not found.
        findTemplateFragment()?.childFragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction().apply {
                fragmentManager.fragments.forEach { fragment ->
                    remove(fragment)
                }
            }.commitAllowingStateLoss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getRoutingParameters():Map<String, Any>? {
        // Only a SerializableMapData under KEY_ROUTING_PARAMETER yields a map; anything else gives
        // null. The cast does not check element types, so callers recheck each value with as?, as
        // initialize does.
        val data = intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData
        return data?.map as? Map<String, Any>
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (editViewModel.businessMode) {
            // The result reaches the fragment only in SIMPLE mode, after super has handled it.
            BusinessMode.SIMPLE -> findTemplateFragment()?.onActivityResult(
                requestCode,
                resultCode,
                data
            )

            else -> Unit
        }
    }

    fun showCommonSubFragment(
        fragment: Fragment,
        mode: EditViewModel.EditMode?,
        modeExit: EditViewModel.EditMode = editViewModel.editMode,
        customAnimations: ((FragmentManager, Int) -> Unit)? = null,
        addToBackStack: Boolean = false,
        animCloseRight: Boolean = false,
    ) {
        // The modeExit default is read from editViewModel.editMode at the moment of the call, not
        // when the sub-fragment closes.
        findTemplateFragment()?.showCommonSubFragment(
            fragment,
            mode,
            modeExit,
            customAnim = customAnimations,
            animCloseRight = animCloseRight
        )
    }

    fun notifyElementReplace() {
        findTemplateFragment()?.onElementReplace()
    }

    override fun onBackPressed() {
        Logger.info("TemplateActivity", "[onBackPressed]")
        // Playback is paused before super, so it stops before the back press can finish the
        // activity.
        editViewModel.playerViewModel.pause()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        resetOnLogout()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses every time the activity leaves the foreground.
        editViewModel.playerViewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // The tracker is attached on each resume, not just the first.
        PageTracker.attach(this)
    }

    private fun resetOnLogout() {
        // Clears the CMS cache, repeats the animation setup with the same arguments as
        // initServices, flushes the view model and restarts the mark check.
        CmsMemCache.getInstance().clearAll()
        AnimationCapability.getInstance().init(listOf(13), 0L)
        editViewModel.flushAll()
        editViewModel.checkRightsViewModel.launchCheckIsShowMark()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SwitchOrgAfterEvent) {
        resetOnLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BillingEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BalanceResultEvent) {
        // Bus events reach the fragment only while it is present; otherwise they are dropped here.
        findTemplateFragment()?.onEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FontBitmapEvent) {
        findTemplateFragment()?.onEventMainThread(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FontBitmapCancelEvent) {
        findTemplateFragment()?.onEventMainThread(event)
    }
}
