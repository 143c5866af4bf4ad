package com.ixsatix.module.ttxs.imageedit.qrcode.edit

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.photo.crop.rotate.view.RotateCropView
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The QR code avatar's crop as the QR code editor opens it (request 777): confirm hands back the square the frame shows, the middle of a 40 x 30 picture. */
@RunWith(RobolectricTestRunner::class)
class QRCodeAvatarCropActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun confirmHandsBackASquareCutOfThePicture() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        QRCodeAvatarCropActivity.startCrop(host, folder.png("avatar.png"), 360000, 777)
        val activity = Robolectric.buildActivity(QRCodeAvatarCropActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        // The picture is laid into the crop view once the view has its size.
        val cropView = activity.findViewById<RotateCropView>(R.id.cropview_qrcode_avatar)
        waitUntil { cropView.getCropRatioRectF().width() > 0 }

        activity.findViewById<View>(R.id.tv_qrcode_avatar_confirm).performClick()
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cut = BitmapFactory.decodeFile(shadowOf(activity).resultIntent.getStringExtra("avatar_path"))
        assertEquals(30, cut.width)
        assertEquals(30, cut.height)
    }
}
