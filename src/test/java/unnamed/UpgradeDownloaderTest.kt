/*
 * Checks the upgrade path end to end: a bridge call asks for an upgrade from a local HTTP server,
 * the file is downloaded, and the device's package installer is opened with the saved APK. A
 * loopback server serves 3000 known bytes, and a package installer activity with a filter for
 * content URIs of the APK type is registered so the view intent can resolve. The download service
 * is bound before the bridge call. The test then runs the main looper until an activity start
 * appears, and compares the stored file with the served bytes.
 */
package unnamed

import app.download.bindFileDownloadService
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.FileProvider
import app.bridge2.BridgeDispatcher
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.time.Duration
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.ApkPathProvider

@RunWith(RobolectricTestRunner::class)
class UpgradeDownloaderTest {

    @Test
    fun startUpgradeDownloadsTheApkAndOpensTheInstaller() {
        val app = RuntimeEnvironment.getApplication()
        // FileProvider keeps each authority's folders for the JVM; this test's folders are new.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The device's package installer.
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataType("application/vnd.android.package-archive") })
        // Each byte is its index cut to 8 bits (255 becomes -1, 256 becomes 0), so a short or
        // reordered copy fails the byte comparison below.
        val apk = ByteArray(3000) { it.toByte() }
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // for the URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/app.apk") { exchange ->
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        server.start()
        bindFileDownloadService()
        try {
            var reply: Map<String, Any?>? = null
            // The assertion right after it needs the callback to have run before dispatch returns;
            // it confirms only that the upgrade started, not the download.
            BridgeDispatcher.dispatch("GNB_settings/startUpgrade", mapOf("url" to "http://127.0.0.1:${server.address.port}/app.apk", "version" to "99.0.0")) { reply = it }
            assertEquals("success", reply!!["status"])

            // The download reports back on the main looper; then the installer opens with the APK.
            var installing: Intent? = null
            // At most 200 rounds of 50 ms of looper time plus a 50 ms sleep, about 10 s in all;
            // once an intent is seen, the remaining rounds do nothing.
            repeat(200) {
                if (installing == null) {
                    // FileDownloader hands its messages to the main thread in timed batches.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    installing = shadowOf(app).nextStartedActivity
                    if (installing == null) Thread.sleep(50)
                }
            }
            assertNotNull("no installer was opened", installing)
            assertEquals(Intent.ACTION_VIEW, installing!!.action)
            assertArrayEquals(apk, File(ApkPathProvider.getApkPath(app, "99.0.0")).readBytes())
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges, whether the
            // test passed or failed.
            server.stop(0)
        }
    }
}
