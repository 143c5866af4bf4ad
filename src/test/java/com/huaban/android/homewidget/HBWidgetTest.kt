/*
 * Drives the widget's content provider through its URIs, builds widget views with Robolectric's
 * AppWidgetManager shadow, runs the followed-pins list factory, and starts DataService against a
 * local HTTP server named by the "huaban.api.url" system property. The provider's view switch and
 * login switch together decide the view state, and the widget's layout and list rows follow from
 * that state and from the followed-pin rows. Images are looked up in Constants.CACHE_PATH under
 * the hash code of their URL, so the tests write or check files there under that name. Tests that
 * start a server keep it in a field, so that teardown stops it and clears the property.
 */
package com.huaban.android.homewidget

import android.appwidget.AppWidgetManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.huaban.android.R
import com.huaban.android.kit.Constants
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.net.InetSocketAddress

/**
 * The home-screen widget as the manifest declares it: HBDataProvider's view state and followed
 * pins, HBWidgetProvider's layout for each state, the followed-pins list factory and DataService
 * filling the provider from the API (a server on this machine).
 */
@RunWith(RobolectricTestRunner::class)
class HBWidgetTest {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Null in tests that start no server. It is kept here so stopServer can stop it.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        // Cleared so that a later test does not reach a stopped server.
        System.clearProperty("huaban.api.url")
        server?.stop(0)
    }

    /**
     * The view state is the string in the first column of the query's first row, read after
     * moveToFirst.
     */
    private fun viewState(): String =
        context.contentResolver.query(HBDataProvider.QUERY_VIEW_STATE, null, null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }

    /**
     * Sets the provider's login switch to the given value through its update URI.
     */
    private fun login(state: String) {
        context.contentResolver.insert(HBDataProvider.UPDATE_LOGIN_SWITCH,
            ContentValues().apply { put("login_switch", state) })
    }

    /** A cached image under the name DataService and the list factory give the pin's URL. */
    private fun cacheImage(url: String) {
        // The file name is the decimal String.hashCode of the URL, which may be negative, for
        // example "-123".
        val f = File(Constants.CACHE_PATH, url.hashCode().toString())
        f.parentFile!!.mkdirs()
        FileOutputStream(f).use {
            // A real 8x8 PNG, so the cached file decodes as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * The number of followed-pin rows the provider holds.
     */
    private fun followRows(): Int =
        context.contentResolver.query(HBDataProvider.MY_FOLLOW_URI, null, null, null, null)!!.use { it.count }

    @Test
    fun viewStateFollowsTheSwitchAndTheLogin() {
        // A fresh provider reports "local" before any switch or login.
        assertEquals("local", viewState())
        context.contentResolver.insert(HBDataProvider.UPDATE_VIEW_SWITCH, null)
        assertEquals("hb_logout", viewState())
        login("login")
        assertEquals("hb_login", viewState())
        // An expired login brings the state back to local even though the switch was made.
        login("expired")
        assertEquals("local", viewState())
        // After an expiry, a second switch followed by a new login still leaves the state local.
        context.contentResolver.insert(HBDataProvider.UPDATE_VIEW_SWITCH, null)
        login("login")
        assertEquals("local", viewState())
    }

    @Test
    fun loggedOutWidgetShowsTheLoginButton() {
        context.contentResolver.insert(HBDataProvider.UPDATE_VIEW_SWITCH, null)
        val awm = shadowOf(AppWidgetManager.getInstance(context))
        // getViewFor returns the view built from the RemoteViews the provider supplied for the
        // newly created widget.
        val view = awm.getViewFor(awm.createWidget(HBWidgetProvider::class.java, R.layout.widget_layout))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_login)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.listview)!!.visibility)
        // The switch button's label in the logged-out state.
        assertEquals("切换至本地", view.findViewById<Button>(R.id.btn_switch)!!.text.toString())
    }

    /** Native graphics, so that the row's image views decode the cached files. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun widgetListShowsTwoFollowedPinsFromTheProvider() {
        context.contentResolver.insert(HBDataProvider.UPDATE_VIEW_SWITCH, null)
        login("login")
        // Each pin's image is cached under its URL before its row is inserted, so the list factory
        // can find it.
        for ((pin, url) in listOf("101" to "http://img.test/a", "102" to "http://img.test/b")) {
            cacheImage(url)
            context.contentResolver.insert(HBDataProvider.MY_FOLLOW_URI,
                ContentValues().apply { put("pinid", pin); put("url", url) })
        }
        // With two columns, the two followed pins fill a single row, which is why the factory's
        // count is 1.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("widget_column", "2").commit()

        val awm = shadowOf(AppWidgetManager.getInstance(context))
        val view = awm.getViewFor(awm.createWidget(HBWidgetProvider::class.java, R.layout.widget_layout))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.listview)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_login)!!.visibility)

        // The factory is requested for widget id 1 from a service Robolectric has created.
        val factory = Robolectric.setupService(FollowPinsAdapterService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1))
        // onCreate and then onDataSetChanged load the provider rows before the count is read.
        factory.onCreate()
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        // apply inflates the row's RemoteViews into a real view under a throwaway parent.
        val row = factory.getViewAt(0).apply(context, FrameLayout(context))
        // Non-null drawables show that both cached images were decoded into the row.
        assertNotNull(row.findViewById<ImageView>(R.id.img_0)!!.drawable)
        assertNotNull(row.findViewById<ImageView>(R.id.img_1)!!.drawable)
    }

    /** A tapped local image opens in a viewer through the app's file provider, whose address the viewer may read. */
    @Test
    fun localImageTapOpensItForTheViewer() {
        // FileProvider keeps each authority's folders for the JVM; this test's folders are new.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The file the tap refers to; its contents are read back below through the content URI.
        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").apply { parentFile!!.mkdirs(); writeText("jpg") }
        // An explicit broadcast to HBWidgetProvider carrying the local-click action and the file
        // path.
        context.sendBroadcast(Intent(context, HBWidgetProvider::class.java).setAction(HBWidgetProvider.LOCAL_CLICK_ACTION)
            .putExtra(HBWidgetProvider.EXTRA_IMG_FILEPATH, photo.path))
        // Delivers the broadcast, so the viewer activity has been started by the time it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data!!.scheme)
        // Masked so that other flags set on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Reading through the content URI returns the file's text, which shows the address maps
        // back to the written file.
        assertEquals("jpg", context.contentResolver.openInputStream(view.data!!)!!.use { it.reader().readText() })
    }

    /** A failed fetch of the followed pins still ends the widget's loading state. */
    @Test
    fun dataServiceEndsLoadingWhenTheFetchFails() {
        // Set on the server's thread when any request arrives.
        var asked = false
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // A 503 with no body, so the fetch fails.
            createContext("/") { exchange -> asked = true; exchange.sendResponseHeaders(503, -1); exchange.close() }
            start()
        }
        System.setProperty("huaban.api.url", "http://127.0.0.1:${server!!.address.port}")
        Robolectric.buildService(DataService::class.java).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for both conditions: the request having arrived and loading having ended. Checking
        // loading alone could pass before the service ever set it.
        while ((!asked || HBWidgetProvider.isLoading(context)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Shows that the service reached the server, so the cleared loading state follows the
        // failed fetch and not a fetch that never ran.
        assertEquals(true, asked)
        assertFalse(HBWidgetProvider.isLoading(context))
    }

    /** On a fresh install: the image host is reached through a proxy setting on this machine. */
    @Test
    fun dataServiceFillsTheProviderWithFollowedPinsAndCachesTheirImages() {
        // The PNG bytes served for every path outside /following/.
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = if (exchange.requestURI.path.startsWith("/following/"))
                    ("""{"pins":[{"pin_id":7,"seq":7,"file":{"key":"k7"}},""" +
                        """{"pin_id":8,"seq":8,"file":{"key":"k8"}}]}""").toByteArray() else png
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        System.setProperty("huaban.api.url", "http://127.0.0.1:${server!!.address.port}")
        // The JVM's default proxy settings send plain-HTTP requests to this server, whatever host
        // the image URL names.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server!!.address.port.toString())
        // Removes earlier cached images, so the file sizes checked below come from this run.
        File(Constants.CACHE_PATH).deleteRecursively()
        // Builds the expected sq140 URL for a key the same way the model does, so the expectation
        // does not hard-code a host.
        val sq140 = { key: String -> com.huaban.api.model.ImageFile().apply { this.key = key }.sq140 }

        try {
            Robolectric.buildService(DataService::class.java).create().startCommand(0, 1)
            val deadline = System.currentTimeMillis() + 10_000
            while ((followRows() < 2 || HBWidgetProvider.isLoading(context)) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        } finally {
            // Cleared in finally, so the proxy does not outlive this test even when the wait
            // throws.
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
        assertEquals(2, followRows())
        assertFalse(HBWidgetProvider.isLoading(context))
        val urls = context.contentResolver.query(HBDataProvider.MY_FOLLOW_URI, null, null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(2) else null }.toList() }
        assertEquals(listOf(sq140("k7"), sq140("k8")), urls)
        // Each cached file's length equals the served PNG's size, so the image bytes were stored
        // unchanged under the URL's hash-code name.
        for (url in urls) assertEquals(png.size.toLong(), File(Constants.CACHE_PATH, url.hashCode().toString()).length())
    }
}
