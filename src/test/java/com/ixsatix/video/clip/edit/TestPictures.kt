package com.ixsatix.video.clip.edit

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import org.junit.rules.TemporaryFolder
import java.io.File
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** A 40 x 30 PNG written into the test's folder; its path. */
fun TemporaryFolder.png(name: String): String {
    val file = File(root, name)
    file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}

/** A 40 x 30 video of [length] ms in the test's folder, its facts as the device's media reader gives them; its path. */
fun TemporaryFolder.mp4(name: String, length: Long = 3000L): String {
    val video = File(root, name).apply { writeBytes(ByteArray(16)) }.absolutePath
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "$length")
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
    return video
}
