// Stand-in for the media engine's audio reader (native xmpeg): decodes a file's audio with android.media and reports its levels.
package audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.min

class AudioDataLoader {

    interface AudioDbListener {
        /** No stored levels for the file: its wave has to be read. */
        fun onWaveRequired()

        fun onAudioDbLoaded(audioDbData: List<Pair<Long, Int>>)
    }

    interface WaveListener {
        fun onStart()

        /** The level (0..100) of the audio at [time] ms. */
        fun onSample(time: Long, amplitude: Int)

        /** The 16-bit samples decoded at [time] ms. */
        fun onSamples(shorts: List<Short>, time: Long)

        fun onComplete()
    }

    @Volatile
    private var released = false

    /** The engine keeps no stored levels here, so the wave is always read. */
    fun loadAudioDb(path: String, listener: AudioDbListener) {
        listener.onWaveRequired()
    }

    fun loadWave(path: String, listener: WaveListener) {
        released = false
        Thread { decode(path, listener) }.start()
    }

    fun release() {
        released = true
    }

    private fun decode(path: String, listener: WaveListener) {
        listener.onStart()
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (!released) {
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(10_000)
                    if (index >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val out = codec.dequeueOutputBuffer(info, 10_000)
                if (out >= 0) {
                    val buffer = codec.getOutputBuffer(out)!!.order(ByteOrder.nativeOrder()).asShortBuffer()
                    val shorts = List(buffer.remaining()) { buffer.get() }
                    codec.releaseOutputBuffer(out, false)
                    if (shorts.isNotEmpty()) {
                        val time = info.presentationTimeUs / 1000
                        listener.onSamples(shorts, time)
                        listener.onSample(time, min(shorts.sumOf { abs(it.toInt()) } / shorts.size / 32767f * 500, 100f).toInt())
                    }
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
        } catch (e: Exception) {
            // A file the device can't decode has no wave.
        } finally {
            codec?.release()
            extractor.release()
            listener.onComplete()
        }
    }
}
