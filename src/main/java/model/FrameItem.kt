package model

import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import java.util.Locale

/**
 * One clip of the template editor's tracks and replace list: its media file and kind (1 image,
 * 2 animated image, 3 video, 4 no file), where it starts on the timeline (startTime, ms), how long it plays, its track and the uuid it is listed under. FrameItem() is the list's head.
 */
class FrameItem(
    var path: String = "",
    var type: Int = 4,
    var startTime: Long = 0L,
    var duration: Long = 0L,
    var track: Track = Track.Unknown,
    var uuid: String = "",
) {
    companion object {

        fun from(coat: ElementCoat, uuid: String): FrameItem {
            val path = (coat as? PathCapability)?.path.orEmpty()
            val type = when {
                path.isEmpty() -> 4
                ImageUtils2.isVideo(path) -> 3
                ImageUtils2.isAnimatedImage(path) -> 2
                else -> 1
            }
            return FrameItem(path, type, coat.start, coat.duration, coat.track, uuid)
        }

        /** Seconds with one decimal, e.g. 2500 ms -> "2.5". */
        fun formatDuration(duration: Long): String = String.format(Locale.US, "%.1f", duration / 1000f)
    }
}
