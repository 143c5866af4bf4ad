/*
 * Runs the media picker end to end under Robolectric against FakeMediaStore, a SQLite-backed
 * content provider registered under MediaStore's authority before each test. putMedia writes a
 * real file to the cache folder and inserts its row. grid waits until the picker's scan fills the
 * RecyclerView, then lays the grid out so its view holders exist. The tests start the picker
 * through MediaPickerConfig and pick in the grid or in ImagePreActivity. They check the path
 * handed back, a video's view intent, and how PickerManager groups scanned media into folders.
 */
package com.ixsatix.module.imagepicker

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.picker.selection.PickerConfig
import app.picker.selection.PickerManager
import com.huaban.android.R
import com.huaban.android.manager.MediaPickerConfig
import com.huaban.android.ui.HuabanPickPinsActivity
import com.ixsatix.module.imagepicker.data.MediaFolder
import com.ixsatix.module.imagepicker.preview.ImagePreActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaPickerTest {

    /** The device's MediaStore: one table for images and one for videos, rows put in with insert(). */
    class FakeMediaStore : ContentProvider() {
        /**
         * The database is made in onCreate and lives as long as this provider instance.
         */
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            // A null path opens an in-memory database, so rows never reach disk and start empty
            // with each new provider.
            db = SQLiteDatabase.create(null)
            // The table names match the second path segment of the image and video content URIs
            // that putMedia inserts into.
            for (table in listOf("images", "video")) {
                // These are the columns putMedia fills and the picker queries; _id as INTEGER
                // PRIMARY KEY takes a new row id on each insert.
                db.execSQL(
                    "CREATE TABLE $table (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, bucket_id INTEGER," +
                        " bucket_display_name TEXT, datetaken INTEGER, _size INTEGER, date_modified INTEGER, duration INTEGER, _display_name TEXT, date_added INTEGER)"
                )
            }
            return true
        }

        /**
         * For an external images content URI the segments are external, images and media, so index
         * 1 picks images; a video URI gives video.
         */
        private fun table(uri: Uri) = uri.pathSegments[1]

        /**
         * Projection, selection, arguments and sort pass straight to SQLite, with no grouping.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query(table(uri), projection, selection, args, null, null, sort)

        /**
         * The answer is the inserted row's URI, made by appending the id that db.insert returns.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, db.insert(table(uri), null, values).toString())

        /**
         * getType answers null, and delete and update report zero rows changed without touching
         * the table.
         */
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /** Puts a file of [bytes] into MediaStore as an image, or as a video of [videoMs]; its path. */
        fun putMedia(name: String, modified: Long, bucket: Int = 7, videoMs: Long = 0, bytes: ByteArray = ByteArray(64) { it.toByte() }): String {
            val app = RuntimeEnvironment.getApplication()
            // A real file is written so its path exists and its length can go into SIZE; by
            // default it holds 64 bytes.
            val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
            // A positive videoMs selects the video table and mime type, while zero means an image.
            val uri = if (videoMs > 0) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            app.contentResolver.insert(uri, ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
                put(MediaStore.MediaColumns.MIME_TYPE, if (videoMs > 0) "video/mp4" else "image/png")
                // The bucket id groups files into folders, and the display name is built from it,
                // such as Bucket7.
                put(MediaStore.MediaColumns.BUCKET_ID, bucket)
                put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Bucket$bucket")
                put(MediaStore.MediaColumns.SIZE, file.length())
                // The newest-first ordering in these tests follows this value: 2000 comes before
                // 1000.
                put(MediaStore.MediaColumns.DATE_MODIFIED, modified)
                put(MediaStore.MediaColumns.DURATION, videoMs)
            })
            return file.absolutePath
        }

        /** The picker's grid once it holds [cells] (the scan runs on a worker thread and posts its folders back), laid out. */
        fun grid(picker: Activity, cells: Int): RecyclerView {
            val deadline = System.currentTimeMillis() + 10_000
            var grid: RecyclerView? = null
            // Polls every 20 ms for up to 10 seconds. Idling the main looper applies the scan's
            // posted results, and the grid is looked up again on each pass.
            while ((grid?.adapter?.itemCount ?: 0) < cells && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                grid = picker.findViewById(R.id.rv_main_images)
            }
            // The count is asserted exactly, so extra cells fail too.
            assertEquals(cells, grid!!.adapter!!.itemCount)
            // A RecyclerView binds no view holders until it is measured and laid out; without
            // this, findViewHolderForAdapterPosition would return null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
            return grid
        }
    }

    @Before
    fun setUp() {
        // Registering under MediaStore's authority sends the app's content resolver queries for
        // media URIs to the fake.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /** Puts two images into MediaStore, starts the picker as the app does and waits for its grid. */
    private fun openPicker(picked: (List<*>) -> Unit): Pair<HuabanPickPinsActivity, RecyclerView> {
        val app = RuntimeEnvironment.getApplication()
        // Both read permissions are granted up front, so the picker is not held at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        putMedia("older.png", 1000)
        putMedia("newer.png", 2000)
        MediaPickerConfig.startPicker(multiSelect = false, selected = picked, column = 1, mediaType = "image")
        // startPicker only starts an activity, so the test reads the recorded intent and builds
        // the activity itself.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HuabanPickPinsActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(HuabanPickPinsActivity::class.java, intent).setup().get()

        // The camera cell comes first, then the newest image.
        return activity to grid(activity, 3)
    }

    @Test
    fun listsTheImagesInMediaStoreAndHandsBackTheOneClicked() {
        var picked: List<*>? = null
        val (activity, grid) = openPicker { picked = it }
        // Position 2 is older.png: the camera cell is at 0 and newer.png at 1.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.srl_item).performClick()
        // Idling runs the posted work that delivers the pick and finishes the activity.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(File(RuntimeEnvironment.getApplication().cacheDir, "older.png").absolutePath), picked)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun selectingInThePreviewHandsTheImageBack() {
        var picked: List<*>? = null
        val (activity, grid) = openPicker { picked = it }
        // iv_item_visit opens the preview rather than picking, and the preview is started for a
        // result.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_item_visit).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagePreActivity::class.java.name, request.intent.component?.className)

        val preview = Robolectric.buildActivity(ImagePreActivity::class.java, request.intent).setup().get()
        preview.findViewById<View>(R.id.ll_pre_select).performClick()
        // 300 ms lets delayed work after the preview's select click run before isFinishing is
        // read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(true, preview.isFinishing)
        // Robolectric does not deliver the result by itself, so the preview's result code and
        // intent are handed to the picker here.
        shadowOf(activity).receiveResult(request.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

        assertEquals(listOf(File(RuntimeEnvironment.getApplication().cacheDir, "older.png").absolutePath), picked)
    }

    /** A video previewed from the picker plays in the device's player, handed over through the picker's file provider. */
    @Test
    fun aPreviewedVideoPlaysThroughThePickersFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val player = ComponentName("com.example.player", "com.example.player.Play")
        shadowOf(app.packageManager).addActivityIfNotPresent(player)
        shadowOf(app.packageManager).addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("video/*")
        })
        // The 5000 ms duration makes putMedia file the clip as a video row.
        putMedia("clip.mp4", 1000, videoMs = 5000)
        MediaPickerConfig.startPicker(multiSelect = false, column = 2, mediaType = "video")
        val activity = Robolectric.buildActivity(HuabanPickPinsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The grid holds two cells: the camera cell at 0 and the clip at 1.
        grid(activity, 2).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_visit).performClick()
        val preview = Robolectric.buildActivity(ImagePreActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()

        preview.findViewById<View>(R.id.iv_main_play).performClick()

        val play = shadowOf(preview).nextStartedActivity
        assertEquals("com.huaban.android.imagepicker.fileprovider", play.data!!.authority)
        assertEquals("video/*", play.type)
    }

    @Test
    fun scanGroupsImagesAndVideosIntoAllVideoAndBucketFoldersNewestFirst() {
        val photo = putMedia("photo.png", 3000, bucket = 1)
        val clip = putMedia("clip.mp4", 2000, bucket = 2, videoMs = 5000)
        val shot = putMedia("shot.png", 1000, bucket = 1)
        val config = PickerConfig.create(0).setShowHeader(true).setEnableDrag(true).setEnableVideoRecord(true)

        val done = CountDownLatch(1)
        var folders: List<MediaFolder> = emptyList()
        // The scan runs here without an activity and passes its folders to this callback from its
        // worker thread.
        PickerManager.getInstance().startScanTask(RuntimeEnvironment.getApplication(), config) {
            folders = it
            done.countDown()
        }
        // await returns false if the callback does not arrive within 10 seconds.
        assertEquals(true, done.await(10, TimeUnit.SECONDS))

        // All media first (3 files), then bucket 1 (2) ahead of the one-video folders.
        assertEquals(listOf(-1, 1, -2, 2), folders.map { it.folderId })
        val all = folders[0]
        // Files within a folder run from the newest DATE_MODIFIED down: 3000, 2000, 1000.
        assertEquals(listOf(photo, clip, shot), all.mediaFileList.map { it.path })
        // The all-media folder also keeps video-only and image-only lists that split the same
        // files.
        assertEquals(listOf(clip), all.onlyVideoFileList.map { it.path })
        assertEquals(listOf(photo, shot), all.onlyImageFileList.map { it.path })
        // folders[2] is the -2 folder; it holds only the clip, with the duration taken from its
        // row.
        assertEquals(listOf(clip), folders[2].mediaFileList.map { it.path })
        assertEquals(5000L, folders[2].mediaFileList[0].duration)
    }
}
