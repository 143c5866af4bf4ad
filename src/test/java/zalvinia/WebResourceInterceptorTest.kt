/*
 * Checks how WebResourceInterceptor answers a web view's resource requests: from a file in the
 * installed offline package named after the URL, from a local file URL, or with null so the
 * network loads it. The first test sets up the offline package manager and unpacks the bundled
 * package before it writes a file into that package. The third test switches the environment to
 * FAT so that the missed request is recorded, then puts the earlier environment back.
 */
package zalvinia

import android.net.Uri
import com.huaban.android.AppInfo
import com.huaban.android.HuabanWebOfflinePackageLaunch
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.weboffline.GDWebOfflinePackageManager
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URLEncoder
import offline.stats.WebOfflineRecorder

@RunWith(RobolectricTestRunner::class)
class WebResourceInterceptorTest {

    /**
     * A minimal GET request for a subresource, not the main frame, with no headers and no gesture;
     * only its URL changes between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun requestIsServedFromTheInstalledPackageAndOtherwiseLeftToTheNetwork() {
        // The launch that runs once the user has agreed sets up the package manager.
        HuabanWebOfflinePackageLaunch().init(RuntimeEnvironment.getApplication())
        // Unpacks the bundled dist.zip, whose manifest build id must match.
        GDWebOfflinePackageManager.prepareDefaultPackage()
        val root = File(AppInfo.INSTANCE.offlinePackageDir)
        val url = "https://static.example/app/main.js"
        // The file is named by the whole URL, form-encoded, inside the default package's
        // dist/assets folder; for example, main.js is stored as
        // https%3A%2F%2Fstatic.example%2Fapp%2Fmain.js.
        File(root, "default/dist/assets/" + URLEncoder.encode(url, "UTF-8")).writeText("console.log(1)")

        val response = WebResourceInterceptor().intercept(request(url))!!
        assertEquals("text/javascript", response.mimeType)
        assertEquals("console.log(1)", response.data.reader().readText())
        // A URL with no matching file in the package gives null, so the request is left to the
        // network.
        assertNull(WebResourceInterceptor().intercept(request("https://static.example/app/other.js")))
    }

    @Test
    fun localScriptIsServedFromItsFileWhenItsPathNamesHttp() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "http_cache/app.js")
        file.parentFile!!.mkdirs()
        file.writeText("console.log(2)")

        val response = WebResourceInterceptor().intercept(request(Uri.fromFile(file).toString()))!!
        assertEquals("console.log(2)", response.data.reader().readText())
    }

    @Test
    fun requestLeftToTheNetworkIsRecordedOutsideProduction() {
        val environment = EnvironmentManager.getInstance().getEnvironment()
        EnvironmentManager.getInstance().setEnvironment(EnvironmentManager.Environment.FAT)
        try {
            WebOfflineRecorder.clear()
            WebResourceInterceptor().intercept(request("https://static.example/app/missing.css"))
            // single() fails unless exactly one record was made after clear() emptied the
            // recorder.
            val record = WebOfflineRecorder.getRecords().single()
            assertEquals("css", record.resourceType)
            assertEquals("network", record.source)
            assertFalse(record.hit)
        } finally {
            EnvironmentManager.getInstance().setEnvironment(environment)
        }
    }
}
