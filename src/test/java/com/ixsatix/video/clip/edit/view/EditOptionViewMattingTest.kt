/*
 * Drives the editor's matting option end to end under Robolectric. A signed-in user is faked by
 * registering a User bridge whose isLogin returns true, and the editor starts on one picture.
 * Tapping the Matting option makes Dart push a route, which the test records, pushes again and
 * opens in a Flutter container activity. The test then sends the page's reports over the native
 * method channel. It waits first until the picture shows the cut-out with one more history step,
 * then until the original shows again. tearDown stops Dart, clears the matting listener, registers
 * the earlier User bridge again and releases the history.
 */
package com.ixsatix.video.clip.edit.view

import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.module.ttxs.imageedit.keepFlutterRoutes
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.tapOptionOf
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import matting.MattingService
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.pushFlutterRoute
import router.stopPlayingDart

/**
 * A picture's 抠图 in the clip editor, signed in: the one-step matting page opens (no rights asked for a picture of
 * the user's own) and its reports reach the editor.
 */
@RunWith(RobolectricTestRunner::class)
class EditOptionViewMattingTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The bridge registered before the test; it is kept so the fake can delegate to it and so
     * tearDown can register it again.
     */
    private val user = ShadowManager.getUserBridge()

    private lateinit var editor: EditActivity

    @After
    fun tearDown() {
        stopPlayingDart()
        MattingService.registerResultListener(null)
        ShadowManager.register(User::class.java, user)
        // The history is released only if the test got far enough to start the editor.
        if (::editor.isInitialized) editor.editViewModel().historyViewModel.release()
    }

    @Test
    fun aCutOutAppliedOnTheOneStepPageShowsInThePictureInOneStepAndCancelledTheOriginalShowsAgain() {
        // Delegates every User call to the kept bridge except isLogin.
        ShadowManager.register(User::class.java, object : User by user {
            override fun isLogin() = true
        })
        val picture = folder.png("pic.png")
        editor = startEditor(listOf(picture)).get()
        val viewModel = editor.editViewModel()
        // Records routes from here on; each entry is read as a route name and its argument map.
        val routes = keepFlutterRoutes()
        tapOptionOf(editor, viewModel.mainTrackViewModel.elements.single()) { it is CoatOption.Matting }

        // Dart pushes the page back, and its container opens over the editor.
        idleUntil { routes.any { it.first == "/onestop_image_matting" } }
        @Suppress("UNCHECKED_CAST")
        val pushed = routes.last { it.first == "/onestop_image_matting" }.second as Map<String, Any?>
        pushFlutterRoute("/onestop_image_matting", pushed)
        // The container activity is built from the intent the editor started for a result.
        Robolectric.buildActivity(GDFlutterActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent).setup()
        // The page's Dart side reports through the notification channel, with the activityHashCode it was given.
        fun report(params: Map<String, Any?>) = FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel", StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("notification/post",
                mapOf("event" to "{\"type\":\"matting\",\"activityHashCode\":${pushed["activityHashCode"]}}", "params" to params)))) { }
        // Path of the only main-track coat, read as an ImageCoat.
        fun shown() = (viewModel.mainTrackViewModel.elements.single() as ImageCoat).path
        // The history index before any report, so exactly one new step can be expected.
        val steps = viewModel.historyViewModel.historyIndex

        val cutOut = folder.png("cut-out.png")
        // This report carries the cut-out path, a matting id and the original path; the wait below
        // expects the cut-out shown together with exactly one new history step.
        report(mapOf("resultImagePath" to cutOut, "mattingId" to 9, "originImageUrl" to picture, "status" to 4))
        idleUntil { shown() == cutOut && viewModel.historyViewModel.historyIndex == steps + 1 }

        // This report carries only a status; after it the original picture is expected back.
        report(mapOf("status" to 1))
        idleUntil { shown() == picture }
    }
}
