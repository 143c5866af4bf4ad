package com.ixsatix.video.clip.edit

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import org.junit.rules.TemporaryFolder
import java.io.File
import java.nio.ByteBuffer
import org.jcodec.codecs.h264.H264Encoder
import org.jcodec.common.AudioFormat
import org.jcodec.common.Codec
import org.jcodec.common.VideoCodecMeta
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Packet
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Size
import org.jcodec.containers.mp4.muxer.MP4Muxer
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

/** An ADTS frame (AAC LC, 8 kHz, mono) around [payload]. */
fun adts(payload: ByteArray): ByteArray {
    val length = payload.size + 7
    return byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x6C, (0x40 or (length shr 11)).toByte(), (length shr 3).toByte(),
        ((length and 7) shl 5 or 0x1F).toByte(), 0xFC.toByte()) + payload
}

/**
 * A 3 s, 32 x 32 H.264 MP4 in the test's folder (its facts as the device's media reader gives them), with [sound]'s
 * ADTS frames of 128 ms as its sound track, when given; its path.
 */
fun TemporaryFolder.clip(name: String, sound: List<ByteArray>): String {
    val file = File(root, name)
    NIOUtils.writableChannel(file).use { channel ->
        val muxer = MP4Muxer.createMP4MuxerToChannel(channel)
        val video = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(Size(32, 32), ColorSpace.YUV420J))
        val encoder = H264Encoder.createH264Encoder()
        repeat(30) { i ->
            val frame = encoder.encodeFrame(Picture.create(32, 32, ColorSpace.YUV420J), ByteBuffer.allocate(8192))
            video.addFrame(Packet.createPacket(frame.data, i.toLong(), 10, 1, i.toLong(),
                if (frame.isKeyFrame) Packet.FrameType.KEY else Packet.FrameType.INTER, null))
        }
        if (sound.isNotEmpty()) {
            val audio = muxer.addCompressedAudioTrack(Codec.AAC, AudioFormat(8000, 16, 1, true, false))
            sound.forEachIndexed { i, frame -> audio.addFrame(Packet.createPacket(ByteBuffer.wrap(frame), i * 1024L, 8000, 1024, i.toLong(), Packet.FrameType.KEY, null)) }
        }
        muxer.finish()
    }
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32")
    ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
    return file.path
}
