package media

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Reads the audio files of the device's media library whose length lies in the set range, off the
 * main thread, and hands the list to the callback on the main thread (null when the library can't
 * be read).
 */
class LocalMediaLoader {

    private var minDuration = 0L
    private var maxDuration = Long.MAX_VALUE

    /** Lengths in milliseconds, both ends included. */
    fun setRange(min: Int, max: Int) {
        minDuration = min.toLong()
        maxDuration = max.toLong()
    }

    fun load(context: Context, callback: (List<MediaResource>?) -> Unit) {
        val resolver = context.applicationContext.contentResolver
        Thread {
            val list = try {
                resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION),
                    null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    val result = ArrayList<MediaResource>()
                    while (cursor.moveToNext()) {
                        val path = cursor.getString(0) ?: continue
                        val duration = cursor.getLong(1)
                        if (duration in minDuration..maxDuration) {
                            result.add(MediaResource(path, duration))
                        }
                    }
                    result
                }
            } catch (e: SecurityException) {
                null
            }
            Handler(Looper.getMainLooper()).post { callback(list) }
        }.start()
    }
}
