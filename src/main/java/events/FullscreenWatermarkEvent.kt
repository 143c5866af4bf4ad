package events

import com.ixsatix.foundations.sdk.core.ObjectUtils

/**
 * Shows or hides the unpaid watermark over one page of an editor screen: [key] names the screen
 * (its activity's object id), [position] the page.
 */
class FullscreenWatermarkEvent(activity: Any, val position: Int, val visible: Boolean) {
    val key: String = ObjectUtils.getObjectId(activity)
}
