package matting

import com.ixsatix.analytics.android.sdk.track.TrackDefinition
import com.ixsatix.analytics.android.sdk.track.TrackerManager

/**
 * The analytics of the matting payment tip dialog: its exposure and the pay button's click, each
 * with the source the editors' events carry.
 */
object MattingPayTipTracker {

    private const val POPUP_NAME = "豆不足提示弹窗"

    @JvmStatic
    fun trackExposure(source: String?) {
        TrackerManager.instance.onPageTrack(TrackDefinition.track25005(moduleName = POPUP_NAME, sceneTitle = source))
    }

    @JvmStatic
    fun trackClick(buttonName: String, source: String?) {
        TrackerManager.instance.onPageTrack(TrackDefinition.track29018(buttonName, source ?: "", POPUP_NAME))
    }
}
