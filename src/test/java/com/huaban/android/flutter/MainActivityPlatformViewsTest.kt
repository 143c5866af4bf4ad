package com.huaban.android.flutter

import com.huaban.android.ui.MainActivity
import com.huaban.android.view.ImageCollectWebView
import com.huaban.android.view.SuggestWebView
import com.idlefish.flutterboost.FlutterBoost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * MainActivity registers its two platform view types; the engine then creates them when the Dart
 * side asks for those types.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityPlatformViewsTest {

    @Test
    fun imageCollectAndSuggestViewsAreCreatedByTheEngine() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val controller = FlutterBoost.instance().engine.platformViewsController

        val suggest = controller.createPlatformView(activity, 1, "suggest_view", mapOf("product" to "1"))
        val collect = controller.createPlatformView(activity, 2, "image_collect_view", mapOf("boardId" to "b"))

        assertTrue(suggest!!.view is SuggestWebView)
        assertTrue(collect!!.view is ImageCollectWebView)
    }
}
