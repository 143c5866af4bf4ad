package com.ixsatix.video.databinding

import android.os.Looper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.FrameEntity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ItemVideoFrameBindingTest {

    @Test
    fun aThumbnailRowRebindsWhenItsFrameFileIsWritten() {
        // The main track inflates its thumbnail rows so (EditMainThumbsView).
        val binding = DataBindingUtil.inflate<ItemVideoFrameBinding>(
            LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.item_video_frame, null, false
        )
        val frame = FrameEntity()
        binding.setFrame(frame)
        binding.executePendingBindings()
        assertFalse(binding.hasPendingBindings())

        // The thumbnail service writes the frame's file later: the row binds it again on the main thread.
        frame.framePath.set("/sdcard/thumbs/0.jpg")
        assertTrue(binding.hasPendingBindings())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(binding.hasPendingBindings())
    }
}
