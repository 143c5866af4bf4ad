/*
 * Tests FlutterMarioPackageManager.tryFixFlutter applying a downloaded patch zip to the Flutter
 * data directory. The bundle starts with old snapshot files. The zip holds two snapshots and a
 * text file under patch/, and its path is stored under flutter_path in the flutter key-value
 * store. The test waits for the LoadCallback, then checks which files were replaced. It also
 * checks that the zip and the stored path are gone, and that exactly one MarioLoadSuccessEvent and
 * one finish report arrived.
 */
package com.ixsatix.foundations.mario

import com.ixsatix.shadowinterface.manager.ShadowManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class FlutterMarioPackageManagerTest {

    /**
     * Counted only while this test is registered on the default bus.
     */
    private var loaded = 0

    @Subscribe
    fun onLoaded(event: MarioLoadSuccessEvent) {
        loaded++
    }

    @Test
    fun aDownloadedPatchReplacesTheSnapshotFilesOfTheBundle() {
        val app = RuntimeEnvironment.getApplication()
        val bundle = File(FlutterUtils.getDataDirectory(app))
        File(bundle, "flutter_assets").mkdirs()
        File(bundle, "isolate_snapshot_data").writeText("old")
        File(bundle, "vm_snapshot_instr").writeText("old")
        val zip = File(app.cacheDir, "patch.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in listOf("isolate_snapshot_data", "vm_snapshot_data", "readme.txt")) {
                // Entries sit under a patch/ folder, yet the snapshots land directly in the bundle
                // directory.
                out.putNextEntry(ZipEntry("patch/$name"))
                out.write("new $name".toByteArray())
                out.closeEntry()
            }
        }
        val storage = ShadowManager.getGDKVStorageBridge().getInstance("flutter")
        // Stored synchronously, before tryFixFlutter runs.
        storage.putStringSync("flutter_path", zip.path)
        EventBus.getDefault().register(this)
        val finished = CountDownLatch(1)
        val results = java.util.Vector<Boolean>()

        FlutterMarioPackageManager.getInstance().tryFixFlutter(object : LoadCallback {
            override fun onLoadStart() {}
            override fun onLoadFinish(success: Boolean) {
                results += success
                finished.countDown()
            }
        })

        // Fails when no finish report comes within 10 s.
        assertTrue(finished.await(10, TimeUnit.SECONDS))
        // A second report would follow the first at once.
        Thread.sleep(1000)
        EventBus.getDefault().unregister(this)
        assertEquals("new isolate_snapshot_data", File(bundle, "isolate_snapshot_data").readText())
        assertEquals("new vm_snapshot_data", File(bundle, "vm_snapshot_data").readText())
        // A snapshot that the patch lacks keeps the bundle's own.
        assertEquals("old", File(bundle, "vm_snapshot_instr").readText())
        // The non-snapshot entry is not copied, and the zip is deleted.
        assertTrue(!File(bundle, "readme.txt").exists() && !zip.exists())
        // The stored path is cleared, whether removed or set to empty.
        assertTrue(storage.getString("flutter_path", null).isNullOrEmpty())
        // Exactly one success event, even after the extra second of waiting.
        assertEquals(1, loaded)
        assertEquals(listOf(true), results.toList())
    }
}
