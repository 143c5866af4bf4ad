package com.ixsatix.video.clip.edit.view.panel.cover

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.video.R
import com.ixsatix.video.clip.cover.widget.VideoFrameSeekBar
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.openCropPanel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.openPanel
import com.ixsatix.video.clip.edit.view.panel.undoStep
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import router.nextStartedActivity

/**
 * The cover panel. Its covers are drawn for real (native graphics), so pom.xml runs this class in a JVM of its own: the
 * video engine's native libraries load into one Robolectric sandbox per JVM, and the other video tests' sandbox is a
 * legacy-graphics one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aFramePickedOnTheStripBecomesTheCoverOnConfirmAndUndoTakesItOff() {
        val panel = CoverSelectFragment.createInstance()
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png"))), panel)
        try {
            // A drag on the frame strip moves the playhead to that point of the clip.
            val strip = panel.requireView().findViewById<VideoFrameSeekBar>(R.id.videoFrameSeekBar)
            strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            strip.layout(0, 0, 1000, 100)
            val time = SystemClock.uptimeMillis()
            strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500f, 50f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(viewModel.playerViewModel.getCurrentTime() > 0L)

            // Confirm takes the frame shown as the cover, saved as a picture; undo takes it off.
            confirmStep(panel, viewModel)
            assertEquals(CoverCoat.CoverType.FRAME, viewModel.coverViewModel.coverType())
            assertTrue(File(viewModel.historyViewModel.model.cover.getPath()!!).isFile)
            undoStep(viewModel) { viewModel.coverViewModel.coverType() == CoverCoat.CoverType.NULL }
        } finally {
            viewModel.historyViewModel.release()
        }
    }

    @Test
    fun aLocalPhotoPickedAndCroppedBecomesTheAlbumCoverInThePhotosColour() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // A magenta 800 x 600 photo in the album.
        val photo = ByteArrayOutputStream().also {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        MediaPickerTest.putMedia("photo.jpg", 1000, bytes = photo.toByteArray())
        val editor = startEditor(listOf(folder.png("clip.png"))).get()
        val viewModel = editor.editViewModel()
        try {
            // The cover beside the main track opens the panel; its local picture opens the picker.
            editor.binding.coverView.performClick()
            idleUntil { editor.supportFragmentManager.fragments.any { it is CoverSelectFragment && it.isResumed } }
            val panel = editor.supportFragmentManager.fragments.filterIsInstance<CoverSelectFragment>().single()
            panel.binding.addLocalPicture.performClick()
            val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup().get()
            MediaPickerTest.grid(picker, 1).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.huaban.android.R.id.srl_item).performClick()

            // The picked photo opens the crop screen, whose confirm hands the element back to be saved as the cover.
            val request = nextStartedActivity()!!
            val (crop, cropPanel) = openCropPanel(request)
            cropPanel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The result crosses the process boundary as a parcel, its element as a serialized extra.
            val parcel = Parcel.obtain()
            shadowOf(crop).resultIntent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            shadowOf(editor).receiveResult(request, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel))
            parcel.recycle()
            idleUntil { viewModel.coverViewModel.coverType() == CoverCoat.CoverType.ALBUM }

            val cover = BitmapFactory.decodeFile(viewModel.historyViewModel.model.cover.getPath())
            val pixel = cover.getPixel(cover.width / 2, cover.height / 2)
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) > 200)
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
