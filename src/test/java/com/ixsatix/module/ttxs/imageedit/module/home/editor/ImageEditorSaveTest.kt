package com.ixsatix.module.ttxs.imageedit.module.home.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.MediaStore
import android.view.View
import app.common.storage.KeyValueStore
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.serveSignIn
import com.huaban.android.modules.signIn
import com.ixsatix.module.ttxs.imageedit.draft.settled
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.FakeMediaProvider
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import router.nextStartedActivity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * 保存 in the image editor, tried as a new user: the sign-in screen opens first; closed without a sign-in nothing is saved,
 * and once the user signs in the page goes to the album and the draft is cleared.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ImageEditorSaveTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val server = serveSignIn(CopyOnWriteArrayList())

    /** Nobody is signed in before or after (the signed-in user is kept for the process). */
    @Before
    @After
    fun signOut() = HBAuthManager.sharedManager().resetUserData()

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun savingOpensTheSignInScreenAndASignedInUsersPageGoesToTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val picture = File(folder.root, "red.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val editor = openImageEditorByRoute(picture.path)
        fun album() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        fun draft() = KeyValueStore.get("EditorRestore").getString("draft_data", null)
        fun tapSaveAndSignIn(signIn: Boolean) {
            editor.findViewById<View>(R.id.edit_save).performClick()
            val started = nextStartedActivity()!!
            assertEquals(LoginActivity::class.java.name, started.component?.className)
            val login = Robolectric.buildActivity(LoginActivity::class.java, started).setup()
            if (signIn) login.get().signIn() else login.get().finish()
            login.pause().stop().destroy()
            ShadowLooper.idleMainLooper()
        }

        // Closed without a sign-in: nothing is saved, and the editor's draft (written 10 s after the page opened) stays.
        tapSaveAndSignIn(false)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        settled { draft() != null }
        assertEquals(emptyList<String>(), album())

        // The title bar takes no second tap within a second.
        Thread.sleep(1000)
        tapSaveAndSignIn(true)
        waitUntil { album().isNotEmpty() }
        val page = BitmapFactory.decodeFile(album().single())
        assertEquals(40 to 30, page.width to page.height)
        assertEquals(Color.RED, page.getPixel(20, 15))
        settled { draft() == null }
    }
}
