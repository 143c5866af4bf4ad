/*
 * Runs the matting flows against a local HTTP server shared with PhotoMattingBridgeTest, with
 * faked Flutter pages, and checks where the cut-out lands in the editor. Each test signs a user in
 * and records the Flutter routes pushed while a property item or tab is tapped. It then answers
 * the pushed page with the result map that the page's save would post. tearDown restores the API
 * base, stops the Dart side and clears the user, because these are process-wide singletons that
 * later tests read.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.huaban.android.common.Models.HBAccessToken
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.ixsatix.module.ttx.photomatting.PhotoMattingBridgeTest
import com.ixsatix.module.ttxs.imageedit.answerFlutterPage
import com.ixsatix.module.ttxs.imageedit.keepFlutterRoutes
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import config.AppConfigManager
import matting.MattingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.stopPlayingDart

/**
 * A selected picture's 抠图 as a signed-in user: the rights check (the matting API on this machine, times left) opens the
 * paid matting page for the editor (request 9195), whose save puts the cut-out into the picture, once; a listener that an
 * earlier page (a web editor's matting) left takes nothing of it. A background picked in the store that asks for
 * matting opens the one-step matting page with no rights asked (request 9196), whose cut-out becomes the background's.
 */
@RunWith(RobolectricTestRunner::class)
class MattingResultInterceptTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Read once, when the test instance is built and before any test changes it, so tearDown can
     * put it back.
     */
    private val api = AppConfigManager.getInstance().getConfig().api

    @After
    fun tearDown() {
        stopPlayingDart()
        AppConfigManager.getInstance().getConfig().api = api
        // Clears the token and user that signIn set, so later tests start signed out.
        HBAuthManager.sharedManager().resetUserData()
    }

    private fun signIn() {
        // Gson builds the access token from a minimal JSON object, and the user gets only an id of
        // 42.
        HBAuthManager.sharedManager().updateAccessToken(Gson().fromJson("""{"accessToken":"tok-1"}""", HBAccessToken::class.java))
        HBAuthManager.sharedManager().setCurrentUser(HBUser().apply { userId = 42 })
    }

    @Test
    fun theMattingPagesSavePutsTheCutOutIntoThePictureOnce() {
        // The rights answer the local server gives: one entry with total 5 and used 1, so four
        // uses remain.
        PhotoMattingBridgeTest.rights = "[{\"goods_type_enum\":\"GAODOU\",\"total\":\"5\",\"used\":\"1\"}]"
        // The URL is built from the port the shared server bound at start.
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${PhotoMattingBridgeTest.server.address.port}/"
        val picture = folder.png("picture.png")
        val image = ImageBoxElementModel().apply { url = picture; setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val editor = folder.openPropertyBarOf(image)
        signIn()
        val earlier = mutableListOf<Intent>()
        // This listener is registered before the editor starts matting and stands for one left by
        // an earlier page. The empty-list check further down shows it received no intent.
        MattingService.registerResultListener(object : MattingService.MattingResultListener {
            override fun onResult(intent: Intent) {
                earlier += intent
            }
        })
        // Routes are recorded from here on, so this must come before the tap that pushes the
        // matting page.
        val routes = keepFlutterRoutes()
        editor.tapPropertyItem(5)

        val cutOut = folder.png("cut-out.png")
        // Answers the pushed page, named matting_edit, with the map its save posts: the cut-out
        // path, a matting id and the original picture's URL.
        editor.answerFlutterPage(routes, "/paid_image_matting", "matting_edit",
            mapOf("resultImagePath" to cutOut, "mattingId" to 7, "originImageUrl" to "https://img.example.test/picture.png"))

        val manager = editor.getEditorManager()!!
        // Looks the element up by the original model on each call, so after undo or redo the url
        // read is the one the editor currently holds.
        fun url() = (manager.currentEditor.findElement(image) as ImageBoxElementModel).url
        assertEquals(cutOut, url())
        assertEquals(emptyList<Intent>(), earlier)
        // undoThenRedo pairs the url after undo with the url after redo. Getting the original
        // picture back, then the cut-out, shows the swap was recorded as a single step.
        assertEquals(picture to cutOut, editor.undoThenRedo { url() })
    }

    @Test
    fun theOneStepCutOutOfABackgroundPickedInTheStoreBecomesTheBackgrounds() {
        val editor = openImageEditorByRoute(folder.png("page.png"))
        signIn()
        val routes = keepFlutterRoutes()
        // Opening tab 213 makes its panel currentFragment, which the store's answer is then handed
        // to directly.
        editor.tapTab(213)
        val url = "https://img.example.test/backgrounds/6103.png"
        // Keeps material 6103 locally as a background whose image has autoMatting set, with the
        // same URL the one-step page later reports as the original.
        folder.keepStoreMaterial(6103, "board", """{"model":{"type":"background","left":0,"top":0,"width":40,"height":30,""" +
            """"imageElement":{"type":"image","url":"$url","autoMatting":true,"left":0,"top":0,"width":40,"height":30}}}""", url)
        // Delivers the store's result as onActivityResult would, with mark id 6103 and request
        // code 0.
        editor.getEditorManager()!!.currentFragment!!.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 6103L))

        val cutOut = folder.png("cut-out.png")
        // The one-step page's answer also carries status 2 beside the cut-out path and the
        // original URL.
        editor.answerFlutterPage(routes, "/onestop_image_matting", "matting",
            mapOf("resultImagePath" to cutOut, "mattingId" to 9, "originImageUrl" to url, "status" to 2))
        assertEquals(cutOut, editor.getEditorManager()!!.currentEditor.getBackgroundElement()?.imageElement?.url)
    }
}
