/*
 * Drives the album flow from the main screen to the pin editor under Robolectric. Before each
 * test, a local server answers 404 for every path as the API host, a user is signed in from JSON,
 * and a fake MediaStore provider is registered that putImage fills. The test opens the older main
 * screen and follows the add tab and the sheet's album item to the picker. It forces the picker's
 * cursor loader to deliver, then checks the grid and the folder popup, ticks one image, and passes
 * the picker's result back to the main screen. Teardown closes the main screen before it resets
 * user data and stops the server.
 */
package com.huaban.android.modules

import android.Manifest
import android.content.ContentValues
import android.database.Cursor
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.huaban.android.R
import com.huaban.android.common.Models.HBAccessToken
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.base.image.ImageGridAdapter
import com.huaban.android.modules.base.image.MultiImageSelectorActivity
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.pin.create.CreatePinActivity
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import me.nereo.multi_image_selector.bean.Folder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {
    /**
     * Created again for each test in the setup method and stopped with no delay in teardown.
     */
    private lateinit var server: HttpServer
    /**
     * The underscore naming policy reads snake_case keys such as access_token and user_id from the
     * JSON below into the models' fields.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    @Before
    fun startServerAndSignIn() {
        // The main screen's feeds find nothing on the API host.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets 404 with a length of -1, which means no body, so each feed request finds
        // nothing.
        server.createContext("/") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
        server.start()
        // The server was bound to port 0, so the system picked a free port; the actual port is
        // read back here to build the API host.
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
        // A signed-in user with a phone number picks several images.
        HBAuthManager.sharedManager().logout()
        // The token is stored before the user, and both are stored after the logout above, so no
        // state from an earlier test remains.
        HBAuthManager.sharedManager().updateAccessToken(gson.fromJson("""{"access_token":"tok-1"}""", HBAccessToken::class.java))
        HBAuthManager.sharedManager().setCurrentUser(gson.fromJson("""{"user_id":42,"username":"flora","tel":"13800000000"}""", HBUser::class.java))
        // Registered under the real MediaStore authority, so putImage's inserts and the picker's
        // query both reach the fake; it must be in place before putImage runs.
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // What the device creates from the manifest at the start: Picasso's context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopServer() {
        // Closing the main screen first takes its pages off the process-wide event bus before user
        // data is reset.
        closeOlderMainScreen()
        HBAuthManager.sharedManager().resetUserData()
        server.stop(0)
    }

    /** A JPEG file put into MediaStore; its path. */
    private fun putImage(name: String, added: Long): String {
        val app = RuntimeEnvironment.getApplication()
        // Writes a 64-byte file of zeros, so the SIZE column below gets 64.
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(64)) }
        // Inserts through the application's resolver, so the row lands in the fake provider
        // registered in setup.
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.absolutePath)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.DATE_ADDED, added)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.SIZE, file.length())
        })
        return file.absolutePath
    }

    @Test
    fun anAlbumImageTickedInThePickerReachesThePinEditor() {
        // Tulip is added at 200 and rose at 100, so newest first means tulip comes before rose.
        val tulip = putImage("tulip.jpg", 200)
        val rose = putImage("rose.jpg", 100)
        // Granted before the picker starts, so its image query is not blocked by the permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

        val main = startOlderMainScreen()

        // The add tab opens the add sheet, whose album item opens the picker.
        main.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(MainActivity.TAB_POSITION_COLLECT).performClick()
        // Runs the posted work that shows the add sheet, so the fragment lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("AddImageDialog") as DialogFragment
        sheet.dialog!!.findViewById<View>(R.id.menu1).performClick()
        // Takes started intents until one targets the picker; the sequence ends at the first null,
        // and first then throws if no such intent was started.
        val pickerIntent = generateSequence { nextStartedActivity() }.first { it.component?.className == MultiImageSelectorActivity::class.java.name }
        val picker = Robolectric.buildActivity(MultiImageSelectorActivity::class.java, pickerIntent).setup().get()
        // MediaStore answers twice more (as after a change in it) before a scan's result shows.
        val loader = LoaderManager.getInstance(picker).getLoader<Cursor>(0) as CursorLoader
        // Runs the query on the test thread and delivers it twice, 300 ms apart, like two change
        // notifications arriving before the grid fills.
        repeat(2) { loader.deliverResult(loader.loadInBackground()); Thread.sleep(300) }

        // The grid lists MediaStore's images, newest first.
        val deadline = System.currentTimeMillis() + 10_000
        val grid = picker.findViewById<RecyclerView>(R.id.grid)
        // Polls the main looper for up to ten seconds until the grid has at least two items; the
        // equality check below reports the failure if the timeout is reached.
        while ((grid.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Paths, not model objects, are compared, in the order tulip (added at 200) then rose
        // (added at 100).
        assertEquals(listOf(tulip, rose), (grid.adapter as ImageGridAdapter).data.map { it.image?.path })
        // The folders' popup lists each image once in its folder.
        picker.findViewById<View>(R.id.bt_image_dir).performClick()
        // The popup's list is reached through the latest popup window; the folder checked is the
        // adapter's item at index 1.
        val folders = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).adapter
        assertEquals(listOf(tulip, rose), (folders.getItem(1) as Folder).images.map { it?.path })
        picker.findViewById<View>(R.id.bt_image_dir).performClick()
        // Measuring and laying out at 1080 by 1920 creates the view holders; without a layout, the
        // lookup by position below returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)

        // The rose ticked, then done: the pin editor opens with it.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Commit finishes the picker with a result, which is passed to the main screen two lines
        // down.
        picker.findViewById<View>(R.id.commit).performClick()
        assertTrue(picker.isFinishing)
        // Hands the picker's result code and intent to the main screen as the answer to the intent
        // that started the picker.
        shadowOf(main).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val editor = nextStartedActivity()!!
        assertEquals(CreatePinActivity::class.java.name, editor.component?.className)
        // Only rose was ticked, so the editor's list holds just its path.
        assertEquals(arrayListOf(rose), editor.getStringArrayListExtra("key_image_files"))
    }
}
