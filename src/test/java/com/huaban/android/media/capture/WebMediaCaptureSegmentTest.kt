/*
 * Runs HLS and DASH capture tasks against an HTTPS loopback server that answers from an in-memory
 * map of paths to bytes and sends 404 for any path not in it. Each test fills that map with
 * fixture segments and a manifest. capture then creates a task through the coordinator, registers
 * a cover frame for the remux output path and executes the task on a worker thread, returning the
 * task model with its output paths. The success cases check the state, the codecs and frame counts
 * of the produced MP4, and the cover. A missing segment must leave the task failed with no paths.
 * The setup trusts the fixture key store through system properties, and teardown restores them.
 */
package com.huaban.android.media.capture

import android.graphics.Bitmap
import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.jcodec.common.Codec
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** HLS and DASH captures served over https from this machine, segments joined and remuxed into one MP4. */
@RunWith(RobolectricTestRunner::class)
class WebMediaCaptureSegmentTest {
    /**
     * The same PKCS12 file serves as the server's key store and as the client's trust store.
     */
    private val keyStoreFile = File(javaClass.getResource("/capture/localhost.p12")!!.toURI())
    /**
     * Keyed by request path only, because the handler ignores query strings.
     */
    private val served = mutableMapOf<String, ByteArray>()
    private lateinit var server: HttpsServer
    private lateinit var base: String
    private val trust = mapOf("javax.net.ssl.trustStore" to keyStoreFile.path, "javax.net.ssl.trustStoreType" to "PKCS12", "javax.net.ssl.trustStorePassword" to "capture")
    /**
     * Read while the instance is built, before serve sets the properties, so stop gets back the
     * values the properties had before, with null where one was unset.
     */
    private val saved = trust.keys.associateWith { System.getProperty(it) }

    @Before
    fun serve() {
        val password = "capture".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, password) } }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(keyStore, password) }.keyManagers, null, null)
        }
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { exchange ->
            val body = served[exchange.requestURI.path]
            // A length of -1 sends no body, which is what the 404 case needs; otherwise the length
            // is the stored bytes' exact size.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let(out::write) }
        }
        server.start()
        base = "https://localhost:${server.address.port}"
        // The test's certificate is trusted in these tests only.
        trust.forEach { (key, value) -> System.setProperty(key, value) }
    }

    @After
    fun stop() {
        saved.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
        server.stop(0)
    }

    @Test
    fun hlsPlaylistOfTransportStreamSegmentsIsCapturedToOneMp4WithCover() {
        serveFixtures("seg0.ts", "seg1.ts")
        // The segment URIs are absolute paths, so they resolve against the server's origin and not
        // against /v/. There are two 0.2 s entries, and ENDLIST marks the list as complete.
        served["/v/list.m3u8"] = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:0.2,\n/capture/seg0.ts\n#EXTINF:0.2,\n/capture/seg1.ts\n#EXT-X-ENDLIST\n".toByteArray()

        val (task, paths) = capture("hls", "$base/v/list.m3u8")

        assertEquals("ready", task.state)
        assertTracks(File(paths!!["videoPath"] as String))
        assertTrue(File(paths["coverPath"] as String).length() > 0)
    }

    @Test
    fun dashManifestWithVideoAndAudioIsCapturedToOneMp4WithCover() {
        serveFixtures("video-init.mp4", "video0.m4s", "video1.m4s", "audio-init.mp4", "audio0.m4s", "audio1.m4s")
        // The video uses a fixed-duration template: 18000/90000 = 0.2 s per segment over 0.4 s
        // gives segments 0 and 1. The audio timeline's r=1 repeats the 9216-tick entry once,
        // giving segments at t=0 and t=9216, numbered from 0. Relative names resolve against
        // /capture/.
        served["/capture/manifest.mpd"] = """<MPD type="static" mediaPresentationDuration="PT0.4S"><Period>
            <AdaptationSet contentType="video"><Representation id="v" bandwidth="90000">
            <SegmentTemplate timescale="90000" duration="18000" startNumber="0" initialization="video-init.mp4" media="video${'$'}Number${'$'}.m4s"/>
            </Representation></AdaptationSet>
            <AdaptationSet contentType="audio"><SegmentTemplate timescale="44100" initialization="audio-init.mp4" media="audio${'$'}Number${'$'}.m4s" startNumber="0">
            <SegmentTimeline><S t="0" d="9216" r="1"/></SegmentTimeline></SegmentTemplate><Representation id="a" bandwidth="1000"/></AdaptationSet>
            </Period></MPD>""".toByteArray()

        val (task, paths) = capture("dash", "$base/capture/manifest.mpd")

        assertEquals("ready", task.state)
        assertTracks(File(paths!!["videoPath"] as String))
        assertTrue(File(paths["coverPath"] as String).length() > 0)
    }

    @Test
    fun missingSegmentFailsTheTask() {
        serveFixtures("seg0.ts")
        // gone.ts is never put into served, so the server answers the second segment with 404.
        served["/v/list.m3u8"] = "#EXTM3U\n#EXTINF:0.2,\n/capture/seg0.ts\n#EXTINF:0.2,\n/capture/gone.ts\n#EXT-X-ENDLIST\n".toByteArray()

        val (task, paths) = capture("hls", "$base/v/list.m3u8")

        assertEquals("failed", task.state)
        // A failed task reports no output paths.
        assertNull(paths)
    }

    private fun serveFixtures(vararg names: String) {
        // Each fixture is read from the capture folder of the test resources and served under the
        // same /capture/ path.
        names.forEach { served["/capture/$it"] = javaClass.getResource("/capture/$it")!!.readBytes() }
    }

    /** Creates the task through the manager and runs it as the job service does, off the main thread. */
    private fun capture(sourceType: String, manifestUrl: String) = Executors.newSingleThreadExecutor().submit<Pair<com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel, Map<String, Any?>?>> {
        // The fingerprint is set to the source type string, so the HLS and DASH descriptors differ
        // in it.
        val descriptor = """{"schemaVersion":1,"resolverVersion":"1","site":"test","pageUrl":"$base/page","mediaFingerprint":"$sourceType",
            "generation":1,"candidates":[{"candidateId":"c1","sourceType":"$sourceType","manifestUrl":"$manifestUrl",
            "isEncrypted":false,"isLive":false,"requiresCookie":false,"priority":0}]}"""
        val coordinator = startedCoordinator()
        val task = coordinator.manager.createTask(descriptor, "CaptureTest/1.0", "$base/page", CookieStore { null })
        // The cover frame is the device decoder's: handed to the shadow under the store the coordinator was built with.
        val store = coordinator.javaClass.getDeclaredField("fileStore").apply { isAccessible = true }.get(coordinator) as CaptureArtifactStore
        // Registered before the run, so the frame is in place whenever the retriever opens the
        // remuxed output's path in the task's artifact directory.
        ShadowMediaMetadataRetriever.addFrame(store.taskArtifactFile(task.taskId, "final/remuxed.mp4").absolutePath, 0L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // runCatching keeps a thrown failure from ending the test. The task model is then read
        // back from the repository, as happens in the missing-segment case.
        val result = runCatching { coordinator.executeTask(task.taskId) }
        Pair(result.getOrNull() ?: coordinator.repository.getTaskModel(task.taskId)!!, coordinator.getTaskOutputPaths(task.taskId))
    }.get()

    /** Both served tracks, every frame, in one MP4 whose index comes first. */
    private fun assertTracks(video: File) {
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets. ftyp at
        // index 4 is the first box's type, and moov within the first 64 bytes means the index
        // comes before the media data.
        val head = video.readBytes().copyOf(64).toString(Charsets.ISO_8859_1)
        assertTrue(head.indexOf("ftyp") == 4 && head.contains("moov"))
        val tracks = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).tracks.map { it.meta }
        // Expects an H264 track with 10 frames and an AAC track with 18, the totals of the served
        // fixture segments.
        assertEquals(listOf(Codec.H264 to 10, Codec.AAC to 18), tracks.map { it.codec to it.totalFrames })
    }
}

/**
 * The process's coordinator once its start-up pass over unfinished tasks (run once, on the provider's own thread) is over:
 * a task made before that pass ends would be run by it too, racing the test's own run ("Task is already executing").
 */
internal fun startedCoordinator() = WebMediaCaptureProvider.getInstance(RuntimeEnvironment.getApplication()).also {
    (WebMediaCaptureProvider::class.java.getDeclaredField("executor").apply { isAccessible = true }.get(null) as ExecutorService).submit {}.get()
}
