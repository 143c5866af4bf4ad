package com.huaban.android.flutter

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.huaban.android.R
import com.huaban.android.activity.UiThreadWebView
import com.huaban.android.ui.MainActivity
import com.huaban.android.view.ImageCollectWebView
import com.huaban.android.view.SuggestWebView
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.webcontainer.fragment.WebContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import router.slowIpLookup
import router.startApp

/**
 * MainActivity, opened from the launcher once the user agrees, registers its two platform view types; the engine then
 * creates them when the Dart side asks for those types. A web page shown in the GDWebView platform view gets its answer
 * when it asks for the microphone.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityPlatformViewsTest {

    @Test
    fun imageCollectAndSuggestViewsAreCreatedByTheEngine() {
        val activity = startApp() as MainActivity
        val controller = FlutterBoost.instance().engine.platformViewsController

        val suggest = controller.createPlatformView(activity, 1, "suggest_view", mapOf("product" to "1"))
        val collect = controller.createPlatformView(activity, 2, "image_collect_view", mapOf("boardId" to "b"))

        assertTrue(suggest!!.view is SuggestWebView)
        assertTrue(collect!!.view is ImageCollectWebView)
    }

    /** On a slow network the feedback view shows at once; its page is posted when the IP lookup answers. */
    @Test
    @Config(shadows = [UiThreadWebView::class])
    fun suggestViewPostsItsPageWhenTheIpLookupAnswers() {
        val activity = startApp() as MainActivity
        val lookup = slowIpLookup()
        val suggest = FlutterBoost.instance().engine.platformViewsController
            .createPlatformView(activity, 4, "suggest_view", mapOf("product" to "1"))!!.view
        val page = Shadow.extract<UiThreadWebView>(suggest.findViewById<WebView>(R.id.webview))
        ShadowLooper.idleMainLooper()
        assertNull(page.posted)
        lookup.countDown()
        assertEquals("https://support.qq.com/products/1", page.awaitPost()?.first)
    }

    @Test
    fun aPagesMicrophoneRequestIsGrantedOnceTheUserAllowsIt() {
        val main = startApp() as MainActivity
        val web = FlutterBoost.instance().engine.platformViewsController
            .createPlatformView(main, 3, "GDWebView", mapOf("url" to "file:///android_asset/web/index.html"))!!.view
        // Flutter shows the platform view over its surface.
        main.findViewById<ViewGroup>(android.R.id.content).addView(web)
        ShadowLooper.idleMainLooper()
        val page = main.supportFragmentManager.fragments.filterIsInstance<WebContainerFragment>().single().mWebView!!.view as android.webkit.WebView

        var answer: List<String>? = null
        shadowOf(page).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("file:///android_asset/web/index.html")
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<out String>) { answer = resources.toList() }
            override fun deny() { answer = emptyList() }
        })
        ShadowLooper.idleMainLooper()

        // The screen asks the user for the microphone; the user allows it.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), answer)
    }
}
