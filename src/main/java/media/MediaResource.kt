package media

import java.util.Locale

/**
 * One audio file of the device's media library, as LocalMediaLoader reads it.
 */
data class MediaResource(
    val path: String,
    /** Length in milliseconds. */
    val duration: Long
) {

    /** The length as "mm:ss". */
    fun durationText(): String {
        val seconds = duration / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
