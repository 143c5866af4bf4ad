/*
 * Hosts the Flutter UI by attaching to a pre-cached engine and opening it at the home route.
 * Creation runs the launch hook and SDK initialization before the superclass sets up Flutter. It
 * then registers fragment lifecycle callbacks, applies the status bar style and registers two
 * platform view factories with the shared manager. Pending system shares are flushed on create and
 * again on every resume. Permission results and destruction go first to AudioCaptureChromeClient,
 * and only results it does not claim reach the default handling.
 */
package com.huaban.android.ui

import android.content.res.Configuration
import android.os.Bundle
import com.ixsatix.flutter.platformview.gdplatformview.GDPlatformViewManager
import com.ixsatix.foundations.framework.ui.ImmersionBarHelper
import com.gyf.immersionbar.ImmersionBar
import com.huaban.android.flutter.GDFlutterImageCollectPlatformViewFactory
import com.huaban.android.flutter.GDFlutterSuggestPlatformViewFactory
import com.huaban.android.manager.AppInitializer
import com.huaban.android.manager.SystemShareManager
import com.huaban.android.view.HuabanHelpCustomerServiceNavigation
import com.ixsatix.webcontainer.preload.AudioCaptureChromeClient
import io.flutter.embedding.android.FlutterFragmentActivity
import launch.ActivityCreateHook

class MainActivity : FlutterFragmentActivity() {

    /**
     * Names an engine already held in the engine cache under this id instead of creating a new
     * one, so the id must match the one used when the engine was cached.
     */
    override fun getCachedEngineId(): String {
        return "flutter_boost_default_engine"
    }

    override fun getInitialRoute(): String {
        return "/home"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applied after each configuration change so the status bar style follows the new
        // configuration.
        ImmersionBarHelper.applyStatusBarStyle(ImmersionBar.with(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls come before super.onCreate, where the Flutter embedding attaches the cached
        // engine.
        ActivityCreateHook.beforeCreate(this)
        AppInitializer.initSdks(application)
        super.onCreate(savedInstanceState)

        // Passing true registers the callbacks for nested child fragments as well.
        supportFragmentManager.registerFragmentLifecycleCallbacks(HuabanHelpCustomerServiceNavigation(), true)

        ImmersionBarHelper.applyStatusBarStyle(ImmersionBar.with(this))

        GDPlatformViewManager.getInstance().apply {
            registerViewFactory(GDFlutterImageCollectPlatformViewFactory())
            registerViewFactory(GDFlutterSuggestPlatformViewFactory())
        }

        // Also called in onResume, so shares that arrive while the activity lives are flushed when
        // it comes back to the front.
        SystemShareManager.flush(this)
    }

    override fun onDestroy() {
        // A web page's microphone request still waiting on this screen is denied.
        AudioCaptureChromeClient.onActivityDestroyed(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The answer to a web page's microphone request (a GDWebView platform view) goes back to the page.
        if (AudioCaptureChromeClient.onRequestPermissionsResult(this, requestCode, grantResults)) {
            // The web client consumed this result, so the default Flutter handling is skipped.
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        SystemShareManager.flush(this)
    }
}
