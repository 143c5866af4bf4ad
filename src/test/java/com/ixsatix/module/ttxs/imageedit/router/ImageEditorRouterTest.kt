package com.ixsatix.module.ttxs.imageedit.router

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.Gson
import com.huaban.android.common.Models.HBAccessToken
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.manager.PrivacyPolicyHelper
import com.huaban.android.modules.account.login.LoginActivity
import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.imageedit.works.download.serveWork
import com.ixsatix.module.ttxs.imageedit.works.download.worksApiPort
import com.ixsatix.module.ttxs.imageedit.works.upload.service.UploadService
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import config.AppConfigManager
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.pushNativeRoute
import router.startApp
import sun.misc.Unsafe
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where the image editor opens: the web editor only for an organisation's account, else the native editor. The pictures
 * handed to the web editor: a blank canvas carries only its size, a small picture is scaled up to about one megapixel, and
 * a cut-out entry gets a transparent background. A work opened by id is fetched from the works API.
 */
@RunWith(RobolectricTestRunner::class)
class ImageEditorRouterTest {

    private fun assets(model: ImageEditorOpenModel): JSONArray {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val params = ImageEditorRouter.buildAssetsParams(model, false)
        assertEquals("create", params["mode"])
        return JSONArray(String(Base64.decode(params["assets"], Base64.URL_SAFE or Base64.NO_WRAP)))
    }

    @Test
    fun aBlankCanvasCarriesOnlyItsSize() {
        val asset = assets(ImageEditorOpenModel(imagePathsList = arrayListOf("canvas://1080x1920"))).getJSONObject(0)
        assertEquals(1080, asset.getInt("width"))
        assertEquals(1920, asset.getInt("height"))
        assertFalse(asset.has("url"))
    }

    @Test
    fun aSmallPictureIsScaledUpAndACutOutGetsATransparentBackground() {
        val file = File.createTempFile("small", ".png")
        file.outputStream().use { Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val plain = assets(ImageEditorOpenModel(imagePathsList = arrayListOf(file.path))).getJSONObject(0)
        // 512 x 256 is an eighth of 1 << 20 pixels: both sides grow by sqrt(8).
        assertEquals(1448, plain.getInt("width"))
        assertEquals(724, plain.getInt("height"))
        assertEquals(file.path, plain.getString("url"))
        assertFalse(plain.has("background_color"))

        val cutOut = assets(ImageEditorOpenModel(imagePathsList = arrayListOf(file.path), createType = 1)).getJSONObject(0)
        assertEquals("#00000000", cutOut.getString("background_color"))
    }

    @Test
    fun aGuestsCanvasOpensInTheNativeEditorWithItsSizeFilter() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // The editor opens from the newest open screen of the app; screens other tests left open are set aside.
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()

        val started = try {
            ImageEditorRouter.Mark.startWithImages(arrayListOf("canvas://1080x1920/poster"), null, "create")
            nextStartedActivity()
        } finally {
            IxsatixActivity.activityStack.addAll(openScreens)
        }
        assertNotNull(started)
        assertEquals(ImageEditorActivity::class.java.name, started!!.component?.className)
        val model = started.getSerializableExtra("image_editor_open_model") as ImageEditorOpenModel
        assertEquals(listOf("canvas://1080x1920/poster"), model.imagePathsList)
        // The canvas's size filter goes with it, for the templates the editor recommends.
        assertEquals("poster", model.canvasSizeFilter)
        assertEquals("create", model.editFrom)
    }

    @Test
    fun aWorkOpenedByIdWhileSignedInIsAskedOfTheServerWithNoSignInScreen() {
        val asked = CopyOnWriteArrayList<String>()
        val server = serveWork(5L, """{"id":5,"content":"{}"}""", asked)
        val config = AppConfigManager.getInstance().getConfig()
        val api = config.api
        config.api = "http://localhost:${worksApiPort()}/"
        val app = RuntimeEnvironment.getApplication()
        startApp()
        // A user is signed in: a token and the user stored.
        HBAuthManager.sharedManager().updateAccessToken(Gson().fromJson("""{"accessToken":"tok-1"}""", HBAccessToken::class.java))
        HBAuthManager.sharedManager().setCurrentUser(HBUser().apply { userId = 42 })
        // The router keeps the works service of its first use in a constant, which an earlier test may have made on another host.
        val service = ImageEditorRouter.javaClass.getDeclaredField("uploadService")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val (base, offset) = unsafe.staticFieldBase(service) to unsafe.staticFieldOffset(service)
        val kept = unsafe.getObject(base, offset)
        unsafe.putObject(base, offset, DAMApiSource.request(HttpUrls.getBaseUrl(), UploadService::class.java))
        try {
            pushNativeRoute("ttxs://templateEditor/image", mapOf("useWorkId" to 1, "workId" to 5, "editorType" to "image_mark"))
            waitUntil { "/works/5" in asked }

            assertTrue("/works/5" in asked)
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == LoginActivity::class.java.name })
        } finally {
            unsafe.putObject(base, offset, kept)
            config.api = api
            HBAuthManager.sharedManager().resetUserData()
            server.stop(0)
        }
    }
}
