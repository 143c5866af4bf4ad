/*
 * Checks the collage flow from opening the media picker to the Dart route that opens the collage
 * editor. Some tests call the picker config's select listener directly with file paths, while
 * others drive ImagePickerActivity over a fake media store and click its grid. awaitRoute installs
 * the route recorder before the pick, then idles the main looper until a route arrives or 20
 * seconds pass. The route's parameters show the mode, template id, compressed paths and path map.
 * The video tests check the picker's running total against its 10 minute limit.
 */
package com.ixsatix.module.ttxs.collage.extension

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.picker.selection.PickerManager
import app.picker.selection.VideoSelector
import com.huaban.android.R
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge.CollageMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import router.nextStartedActivity
import router.playDart
import router.pushNativeRoute
import router.pushedRoute
import router.stopPlayingDart
import java.io.File
import java.time.Duration

/**
 * The collage picker as the collage bridge opens it: the media picker with the collage's settings,
 * then the picked media, compressed, open the Flutter collage editor.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class CollageImagePickerTest {

    /**
     * Each recorded push, as the route name and its parameter map.
     */
    private val routes = mutableListOf<Pair<String, Map<*, *>>>()

    @After
    fun stopDart() {
        // Stops route recording after each test so later tests get normal handling.
        stopPlayingDart()
    }

    private fun png(name: String, width: Int, height: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // Quality 100 is ignored for PNG. The file is a real, decodable image.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun pick(paths: List<String>) = awaitRoute {
        // The listener is the one openMultiChooseGallery set on the picker config, so a test must
        // open the gallery first.
        PickerManager.getInstance().imageConfig.selectListener.onPicked(Robolectric.buildActivity(Activity::class.java).get(), paths)
    }

    /** Runs [pick] with the route recorder in place, until a route is asked for. */
    private fun awaitRoute(pick: () -> Unit) {
        // Installed before the pick so a route pushed synchronously is not missed.
        playDart { call -> call.pushedRoute()?.let { routes.add(it) } }
        pick()
        val deadline = System.currentTimeMillis() + 20_000
        while (routes.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idling runs the work the compression posts back to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pickedMediaAreCompressedAndOpenTheCollageEditor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // 7L is expected back as the route's templet_id.
        activity.openMultiChooseGallery(null, CollageMode.COLLAGE_MODE_FREE, 7L)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The gallery opens ImagePickerActivity, not the editor.
        assertEquals(ImagePickerActivity::class.java.name, started.component!!.className)
        assertEquals(9, PickerManager.getInstance().imageConfig.spanCount)
        // Worked size: 4000 x 3000 is 12,000,000 pixels, above the 9,000,000 the compressed copy
        // must stay within.
        val large = png("large.png", 4000, 3000)
        val small = png("small.png", 30, 40)
        // The compression decodes on a worker thread: the graphics natives are first used here, on the test's thread.
        BitmapFactory.decodeFile(large, BitmapFactory.Options().apply { inSampleSize = 4 }).recycle()
        pick(listOf(large, small))

        assertEquals(1, routes.size)
        val (path, params) = routes[0]
        assertEquals("/collage_editor", path)
        assertEquals("free", params["tool_mode"])
        assertEquals(7L, params["templet_id"])
        val selected = params["select_path"] as List<*>
        assertEquals(2, selected.size)
        val scaled = BitmapFactory.decodeFile(selected[0] as String)
        assertTrue(scaled.width * scaled.height <= 9_000_000)
        // The first path_map entry belongs to the large image. The small one is listed with type
        // image.
        assertEquals(listOf(mapOf("path" to selected[1], "type" to "image")), (params["path_map"] as List<*>).drop(1))
    }

    /** The long-image mode sends no ratio; a file that is neither image nor video is passed on as picked. */
    @Test
    fun spliceModeSendsNoRatioAndKeepsAnUnknownFile() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.openMultiChooseGallery(null, CollageMode.COLLAGE_MODE_SPLICE)
        // A text file, neither image nor video.
        val text = File(RuntimeEnvironment.getApplication().cacheDir, "notes.txt").apply { writeText("x") }.path

        pick(listOf(text))

        assertNotNull(routes.singleOrNull())
        assertEquals("", routes[0].second["image_scale"])
        assertEquals("splice", routes[0].second["tool_mode"])
        // The unknown file's path goes through exactly as picked.
        assertEquals(listOf(text), routes[0].second["select_path"])
    }

    /** /jigsaw/long opens the picker on the long-image collage; a photo picked in it and confirmed opens the collage editor. */
    @Test
    fun theLongRoutesPickerOpensTheCollageEditorOnThePhotoPickedInIt() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        // Both permissions the picker asks for are granted, so it lists the fake store's media.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        MediaPickerTest.putMedia("picked.png", 1000, bytes = File(png("picked.png", 30, 40)).readBytes())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The collage bridge lets an editor open once for a double tap: step past another test's open.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Clears earlier starts so nextStartedActivity returns the picker this route opens.
        shadowOf(app).clearNextStartedActivities()

        // Opened by the ttxs route rather than by openMultiChooseGallery.
        pushNativeRoute("ttxs://jigsaw/long", emptyMap())
        val started = nextStartedActivity()!!
        assertEquals(ImagePickerActivity::class.java.name, started.component?.className)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, started).setup().get()
        // The grid holds one item, and clicking its selection view selects the photo.
        MediaPickerTest.grid(picker, 1).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.srl_item).performClick()
        awaitRoute { picker.findViewById<View>(R.id.pk_toolbar_custom_right_text).performClick() }

        val (path, params) = routes.single()
        assertEquals("/collage_editor", path)
        assertEquals("splice", params["tool_mode"])
        // The picked photo, as its compression left it.
        val selected = (params["select_path"] as List<*>).single() as String
        // The 30 x 40 photo keeps its width of 30.
        assertEquals(30, BitmapFactory.decodeFile(selected).width)
        assertEquals(listOf(mapOf("path" to selected, "type" to "image")), params["path_map"])
    }

    /** A video picked counts once toward the picker's 10 minutes, however often the picker is left and come back to. */
    @Test
    fun aVideoPickedBeforeThePickerWasLeftCountsOnce() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Each video lasts 110,000 ms.
        val first = MediaPickerTest.putMedia("first.mp4", 2000, videoMs = 110_000)
        val second = MediaPickerTest.putMedia("second.mp4", 1000, videoMs = 110_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        activity.openMultiChooseGallery(null, CollageMode.COLLAGE_MODE_FREE)
        // The controller is kept so the picker can be paused and resumed.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup()
        fun pick(position: Int) = MediaPickerTest.grid(picker.get(), 2).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.srl_item).performClick()

        pick(0)
        // The preview, the camera, another app: each pauses the picker and resumes it.
        repeat(3) { picker.pause().resume() }
        pick(1)

        assertEquals(listOf(first, second), VideoSelector.getInstance().selectedPaths)
        // Worked total: 110,000 + 110,000 = 220,000 ms. The three resumes added nothing.
        assertEquals(220_000L, VideoSelector.getInstance().totalDuration)
    }

    /** A video refused for passing the 10 minutes adds nothing to them, so a shorter one still fits. */
    @Test
    fun aVideoRefusedForTheTotalLeavesRoomForAShorterOne() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Five videos of 110,000 ms each. The clicks below expect these at positions 0 to 4, then
        // long at 5 and short at 6.
        val fitting = (1..5).map { MediaPickerTest.putMedia("v$it.mp4", 9000L - it, videoMs = 110_000) }
        // After the five, adding it would give 550,000 + 100,000 = 650,000 ms, past the 600,000 ms
        // of 10 minutes, so it is refused.
        MediaPickerTest.putMedia("long.mp4", 2000, videoMs = 100_000)
        val short = MediaPickerTest.putMedia("short.mp4", 1000, videoMs = 45_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        activity.openMultiChooseGallery(null, CollageMode.COLLAGE_MODE_FREE)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup()

        for (position in 0..6) {
            MediaPickerTest.grid(picker.get(), 7).findViewHolderForAdapterPosition(position)!!
                .itemView.findViewById<View>(R.id.srl_item).performClick()
        }

        assertEquals(fitting + short, VideoSelector.getInstance().selectedPaths)
        // Worked total: 550,000 + 45,000 = 595,000 ms, within 600,000.
        assertEquals(595_000L, VideoSelector.getInstance().totalDuration)
    }
}
